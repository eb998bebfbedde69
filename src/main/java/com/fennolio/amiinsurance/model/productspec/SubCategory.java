/*
 * Models a second-level category with its own id, order and version, plus lists of localized
 * NameText entries and PhotoImage entries. It is mapped to JSON through Gson annotations and held
 * in a MainCategory's SubCategory list.
 */
package com.fennolio.amiinsurance.model.productspec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubCategory  implements Serializable {

  @Expose @SerializedName("ID") private String id;
  /**
   * Bound to the JSON key exactly as spelled in the annotation, which differs from the Version key
   * in the sibling classes. Gson matches keys by exact spelling, so both sides must agree.
   */
  @Expose @SerializedName("Versoin") private int version;
  @Expose @SerializedName("Order") private int order;
  @Expose @SerializedName("NameText") private List<NameText> nameTextList;
  @Expose @SerializedName("PhotoImage") private List<PhotoImage> photoImageList;

  /**
   * Stores the passed lists themselves, so the caller's list objects become this instance's lists.
   */
  public SubCategory(String id, int order, int version, List<NameText> nameTextList, List<PhotoImage> photoImageList ) {
    this.id = id;
    this.order =order;
    this.version = version;
    this.nameTextList = nameTextList;
    this.photoImageList = photoImageList;
  }

  public SubCategory() {

  }

  public String getId() {
    return id;
  }

  public List<NameText> getNameTextList() {
    return nameTextList;
  }

  public int getOrder() {
    return order;
  }

  public List<PhotoImage> getPhotoImageList() {
    return photoImageList;
  }

  public int getVersion() {
    return version;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setNameTextList(List<NameText> nameTextList) {
    this.nameTextList = nameTextList;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public void setPhotoImageList(List<PhotoImage> photoImageList) {
    this.photoImageList = photoImageList;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}
