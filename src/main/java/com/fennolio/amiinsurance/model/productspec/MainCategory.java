/*
 * Models a top-level product category that Gson reads from or writes to JSON. Each exposed field
 * maps to the capitalised key in its SerializedName annotation, so the JSON key Order fills
 * ordernumber. A category carries localized names, images, nested SubCategory entries and one
 * Product. The two-argument constructor sets only id and version, leaving the lists and product
 * null.
 */
package com.fennolio.amiinsurance.model.productspec;

import com.fennolio.amiinsurance.model.Product;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MainCategory implements Serializable {

  /**
   * Each list is null rather than empty when the JSON omits its key or the object is built by
   * hand, so callers must check before iterating.
   */
  @Expose @SerializedName("NameText") private List<NameText> nameTextList;
  @Expose @SerializedName("ID") private String id;
  @Expose @SerializedName("Version") private int version;
  @Expose @SerializedName("Order") private int ordernumber;
  @Expose @SerializedName("PhotoImage") private List<PhotoImage> photoImageList;
  @Expose @SerializedName("SubCategory") private List<SubCategory> subCategoryList;
  @Expose @SerializedName("Product") private Product product;

  public MainCategory(String id, int version) {
    this.id = id;
    this.version = version;
  }

  public MainCategory() {

  }

  public String getId() {
    return id;
  }

  public List<NameText> getNameTextList() {
    return nameTextList;
  }

  public int getOrdernumber() {
    return ordernumber;
  }

  public List<PhotoImage> getPhotoImageList() {
    return photoImageList;
  }

  public Product getProduct() {
    return product;
  }

  public List<SubCategory> getSubCategoryList() {
    return subCategoryList;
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

  public void setOrdernumber(int ordernumber) {
    this.ordernumber = ordernumber;
  }

  public void setPhotoImageList(List<PhotoImage> photoImageList) {
    this.photoImageList = photoImageList;
  }

  public void setProduct(Product product) {
    this.product = product;
  }

  public void setSubCategoryList(List<SubCategory> subCategoryList) {
    this.subCategoryList = subCategoryList;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}
