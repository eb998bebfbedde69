/*
 * FAQ group for one product and language, mapped by Gson. It holds a title, an image string and
 * the list of Faq entries. Everything is set by the constructor or deserialisation and then only
 * read.
 */
package com.fennolio.amiinsurance.model.faq;

import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.common.Language;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductFAQ {

    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("title") private String title;
    @Expose @SerializedName("image") private String image;
    @Expose @SerializedName("language") private Language language;
    @Expose @SerializedName("product") private Product product;
    /**
     * May be null if the JSON lacks the key.
     */
    @Expose @SerializedName("faqList") private List<Faq> faqList;
    @Expose @SerializedName("version") private int version;

    /**
     * Stores the given list itself, and getFaqList returns that same list, so changes to it by any
     * holder show everywhere.
     */
    public ProductFAQ(String id, String title, String image, Language language, Product product, List<Faq> faqList, int version) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.language = language;
        this.product = product;
        this.faqList = faqList;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public Language getLanguage() {
        return language;
    }

    public Product getProduct() {
        return product;
    }

    public List<Faq> getFaqList() {
        return faqList;
    }

    public int getVersion() {
        return version;
    }
}
