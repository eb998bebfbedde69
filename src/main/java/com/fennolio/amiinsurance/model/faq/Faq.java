/*
 * Holds one FAQ entry for Gson: each field is marked @Expose with a @SerializedName identical to
 * its field name, so JSON keys map straight onto fields, and the getters and setters read and
 * write them without any checks.
 */
package com.fennolio.amiinsurance.model.faq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Faq {

    @Expose
    @SerializedName("answer")
    private String answer;
    @Expose
    @SerializedName("codeNo")
    private String codeNo;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("question")
    private String question;
    /**
     * A primitive int, so JSON that lacks a version key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("version")
    private int version;

    public String getAnswer() {
        return answer;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getQuestion() {
        return question;
    }

    public int getVersion() {
        return version;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
