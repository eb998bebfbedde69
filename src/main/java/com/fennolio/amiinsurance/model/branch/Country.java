/*
 * Country record mapped by Gson, filled by the constructor or deserialisation and only read
 * afterwards. Province is Serializable and holds a Country, so Country implements Serializable
 * too, letting a whole Province be serialised.
 */
package com.fennolio.amiinsurance.model.branch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Country implements Serializable {

    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("description") private String description;
    @Expose @SerializedName("code") private String code;
    @Expose @SerializedName("version") private int version;

    /**
     * Argument order is id, name, description, code. District takes code before description, so
     * check the order when calling either.
     */
    public Country(String id, String name, String description, String code, int version) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.code = code;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public int getVersion() {
        return version;
    }
}
