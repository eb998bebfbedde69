/*
 * Mutable id and name pair with a no-argument constructor and setters. It has no Gson annotations
 * and implements Serializable.
 */
package com.fennolio.amiinsurance.model.fire;

import java.io.Serializable;

public class FireComponent implements Serializable {

    private String id;
    private String name;

    public FireComponent() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
