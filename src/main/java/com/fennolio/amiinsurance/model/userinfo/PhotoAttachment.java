/*
 * Holds a URI string and a file name, both set once by the constructor.
 */
package com.fennolio.amiinsurance.model.userinfo;

public class PhotoAttachment {

    private String uri;
    private String fileName;

    public PhotoAttachment(String uri, String fileName) {
        this.uri = uri;
        this.fileName = fileName;
    }

    public String getUri() {
        return uri;
    }

    public String getFileName() {
        return fileName;
    }
}
