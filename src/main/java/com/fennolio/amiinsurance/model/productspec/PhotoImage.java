/*
 * Describes one image entry with id, name, image location, display order and version. Gson
 * annotations map these to the JSON keys ID, Name, Photo, Order and Version. MainCategory and
 * SubCategory hold lists of these.
 */
package com.fennolio.amiinsurance.model.productspec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoImage implements Serializable {

  @Expose @SerializedName("ID") private String id;
  @Expose @SerializedName("Name") private String name;
  /**
   * The JSON key is Photo, not imagePath, so renaming this field needs no JSON change, but
   * changing the annotation does.
   */
  @Expose @SerializedName("Photo") private String imagePath;
  @Expose @SerializedName("Order") private int ordernumber;
  @Expose @SerializedName("Version") private int version;

  public PhotoImage(String id, String name, String imagePath, int ordernumber, int version) {
    this.id = id;
    this.name = name;
    this.imagePath = imagePath;
    this.ordernumber = ordernumber;
    this.version = version;
  }

  /**
   * Leaves id null and version 0; only name, image path and order are set.
   */
  public PhotoImage(String name, String imagePath, int ordernumber) {
    this.name = name;
    this.imagePath = imagePath;
    this.ordernumber = ordernumber;
  }

  public PhotoImage() {

  }

  public String getId() {
    return id;
  }

  public String getImagePath() {
    return imagePath;
  }

  public String getName() {
    return name;
  }

  public int getOrdernumber() {
    return ordernumber;
  }

  public int getVersion() {
    return version;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOrdernumber(int ordernumber) {
    this.ordernumber = ordernumber;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}
