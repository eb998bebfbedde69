/*
 * Wraps one file name that Gson maps to and from the "FileName" key, used as an element of a
 * claim's ClaimProposalFiles list.
 */
package com.fennolio.amiinsurance.model.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadedFile implements Serializable {
    @SerializedName("FileName")
    @Expose
    private String imageFile;

    public UploadedFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public String getImageFile() {
        return imageFile;
    }
}
