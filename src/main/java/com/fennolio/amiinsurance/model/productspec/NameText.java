/*
 * Holds one localized name and content entry, bound by Gson annotations to the JSON keys ID,
 * Version, Name, Content and Language. The four constructors fill different subsets: id and
 * version; name, content and language; or all five JSON fields. The no-argument one leaves
 * everything null or 0. The two category ids are plain fields set only through their setters.
 */
package com.fennolio.amiinsurance.model.productspec;

import com.fennolio.amiinsurance.model.common.Language;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NameText implements Serializable {

  /**
   * These two ids carry neither Expose nor SerializedName. A Gson instance that excludes
   * unannotated fields therefore neither writes nor reads them, so they exist only in memory and
   * must be set in code after parsing.
   */
  private String subCategoryId;
  private String mainCategoryId;
  @Expose @SerializedName("ID") private String id;
  @Expose @SerializedName("Version") private int version;
  @Expose @SerializedName("Name") private String name;
  @Expose @SerializedName("Content") private String content;
  @Expose @SerializedName("Language") private Language language;

  public NameText(String id, int version) {
    this.id = id;
    this.version = version;
  }

  public NameText() {

  }

  public NameText(String name, String content, Language language) {
    this.name = name;
    this.content = content;
    this.language = language;
  }

  public NameText(String id, String name, String content, int version, Language language) {
    this.id = id;
    this.name = name;
    this.content = content;
    this.version = version;
    this.language = language;
  }

  public String getContent() {
    return content;
  }

  public String getId() {
    return id;
  }

  public Language getLanguage() {
    return language;
  }

  public String getMainCategoryId() {
    return mainCategoryId;
  }

  public String getName() {
    return name;
  }

  public String getSubCategoryId() {
    return subCategoryId;
  }

  public int getVersion() {
    return version;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLanguage(Language language) {
    this.language = language;
  }

  public void setMainCategoryId(String mainCategoryId) {
    this.mainCategoryId = mainCategoryId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSubCategoryId(String subCategoryId) {
    this.subCategoryId = subCategoryId;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}
