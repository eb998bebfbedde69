/*
 * Represents an account holder's profile and login data, mapped by Gson under capitalised keys
 * such as PolicyNo and PasswordSalt. Four constructors build it: an empty one for Gson, a copy of
 * another User, a two-value login form of user code and password, and a full form that takes every
 * field. Fields without setters change only through a constructor or through Gson writing them
 * directly.
 */
package com.fennolio.amiinsurance.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    @Expose
    @SerializedName("Id")
    private String id;

    @Expose
    @SerializedName("PolicyNo")
    private String policyNo;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("NRC")
    private String nrc;

    @Expose
    @SerializedName("DOB")
    private String dob;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("UserCode")
    private String userCode;

    @Expose
    @SerializedName("PasswordSalt")
    private String passwordSalt;

    @Expose
    @SerializedName("Phone")
    private String phone;

    @Expose
    @SerializedName("SecurityQuestion1")
    private String securityQuestion1;

    @Expose
    @SerializedName("SecurityQuestion2")
    private String securityQuestion2;

    @Expose
    @SerializedName("SecurityQuestion3")
    private String securityQuestion3;

    @Expose
    @SerializedName("SecurityQuestion4")
    private String securityQuestion4;

    @Expose
    @SerializedName("Address")
    private String address;

    @Expose
    @SerializedName("IsFirstTimeLogin")
    private boolean isFirstTimeLogin;

    @Expose
    @SerializedName("AccountStatus")
    private String accountStatus;

    /**
     * createDate maps to key CreatedDate and updateDate to UpdatedDate, so these JSON names differ
     * from the field names by more than case; the dates stay raw strings and are never parsed
     * here.
     */
    @Expose
    @SerializedName("CreatedDate")
    private String createDate;

    @Expose
    @SerializedName("UpdatedDate")
    private String updateDate;

    @Expose
    @SerializedName("Blood")
    private String blood;

    /**
     * A missing Weight, HeightFeet or HeightInch key leaves the int at 0, which this class cannot
     * tell apart from a real zero.
     */
    @Expose
    @SerializedName("Weight")
    private int weight;

    /**
     * Height is split into feet and inches, and each value is stored as given; for example, 5 feet
     * 14 inches is kept as 5 and 14, not turned into 6 and 2.
     */
    @Expose
    @SerializedName("HeightFeet")
    private int heightFeet;

    @Expose
    @SerializedName("HeightInch")
    private int heightInch;

    @Expose
    @SerializedName("UserImage")
    private String userImage;

    @Expose
    @SerializedName("Password")
    private String password;

    /**
     * Leaves every field null, 0 or false, for Gson or the setters to fill.
     */
    public User() {
    }

    // Copies every field except the password
    public User(User user) {
        // Reads the source through its getters, so a null user throws NullPointerException on this
        // first call. Strings are shared references, and because String is immutable, a later
        // setter call on either object does not affect the other.
        this.id = user.getId();
        this.policyNo = user.getPolicyNo();
        this.name = user.getName();
        this.nrc = user.getNrc();
        this.dob = user.getDob();
        this.email = user.getEmail();
        this.userCode = user.getUserCode();
        // The salt is copied while the password is not, so the copy holds a salt next to a null
        // password.
        this.passwordSalt = user.getPasswordSalt();
        this.phone = user.getPhone();
        this.securityQuestion1 = user.getSecurityQuestion1();
        this.securityQuestion2 = user.getSecurityQuestion2();
        this.securityQuestion3 = user.getSecurityQuestion3();
        this.securityQuestion4 = user.getSecurityQuestion4();
        this.address = user.getAddress();
        this.isFirstTimeLogin = user.isFirstTimeLogin();
        this.accountStatus = user.getAccountStatus();
        this.createDate = user.getCreateDate();
        this.updateDate = user.getUpdateDate();
        this.blood = user.getBlood();
        this.weight = user.getWeight();
        this.heightFeet = user.getHeightFeet();
        this.heightInch = user.getHeightInch();
        this.userImage = user.getUserImage();
    }

    /**
     * Fills only userCode and password. Gson's default settings leave out null strings, so the
     * JSON holds those two strings, but the int and boolean fields are still written as 0 and
     * false.
     */
    public User(String userCode, String password) {
        this.userCode = userCode;
        this.password = password;
    }

    public User(String id, String policyNo, String name, String nrc, String dob,
                String email, String userCode, String password, String passwordSalt,
                String phone, String securityQuestion1, String securityQuestion2, String securityQuestion3, String securityQuestion4,
                String address, boolean isFirstTimeLogin, String accountStatus,
                String createDate, String updateDate, String blood, int weight,
                int heightFeet, int heightInch, String userImage) {
        // The parameter order differs from the field order: password comes right after userCode
        // and before passwordSalt. Swapping two adjacent String arguments compiles without error
        // and assigns them to the wrong fields.
        this.id = id;
        this.policyNo = policyNo;
        this.name = name;
        this.nrc = nrc;
        this.dob = dob;
        this.email = email;
        this.userCode = userCode;
        this.password = password;
        this.passwordSalt = passwordSalt;
        this.phone = phone;
        this.securityQuestion1 = securityQuestion1;
        this.securityQuestion2 = securityQuestion2;
        this.securityQuestion3 = securityQuestion3;
        this.securityQuestion4 = securityQuestion4;
        this.address = address;
        this.isFirstTimeLogin = isFirstTimeLogin;
        this.accountStatus = accountStatus;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.blood = blood;
        this.weight = weight;
        this.heightFeet = heightFeet;
        this.heightInch = heightInch;
        this.userImage = userImage;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAddress() {
        return address;
    }

    public String getBlood() {
        return blood;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public int getHeightFeet() {
        return heightFeet;
    }

    public int getHeightInch() {
        return heightInch;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNrc() {
        return nrc;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordSalt() {
        return passwordSalt;
    }

    public String getPhone() {
        return phone;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getSecurityQuestion1() {
        return securityQuestion1;
    }

    public String getSecurityQuestion2() {
        return securityQuestion2;
    }

    public String getSecurityQuestion3() {
        return securityQuestion3;
    }

    public String getSecurityQuestion4() {
        return securityQuestion4;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserImage() {
        return userImage;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Gson reads the field, not this getter, so the JSON key stays IsFirstTimeLogin whatever the
     * getter is named.
     */
    public boolean isFirstTimeLogin() {
        return isFirstTimeLogin;
    }

    /**
     * Setters exist only for address, id, name, nrc, password, phone, the four security questions
     * and userCode.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNrc(String nrc) {
        this.nrc = nrc;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSecurityQuestion1(String securityQuestion1) {
        this.securityQuestion1 = securityQuestion1;
    }

    public void setSecurityQuestion2(String securityQuestion2) {
        this.securityQuestion2 = securityQuestion2;
    }

    public void setSecurityQuestion3(String securityQuestion3) {
        this.securityQuestion3 = securityQuestion3;
    }

    public void setSecurityQuestion4(String securityQuestion4) {
        this.securityQuestion4 = securityQuestion4;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * Lists every field except password and passwordSalt; userImage is printed without the quotes
     * that the other strings get.
     */
    @Override
    public String toString() {
        return "User{" +
                "id='" + id + '\'' +
                ", policyNo='" + policyNo + '\'' +
                ", name='" + name + '\'' +
                ", nrc='" + nrc + '\'' +
                ", dob='" + dob + '\'' +
                ", email='" + email + '\'' +
                ", userCode='" + userCode + '\'' +
                ", phone='" + phone + '\'' +
                ", securityQuestion1='" + securityQuestion1 + '\'' +
                ", securityQuestion2='" + securityQuestion2 + '\'' +
                ", securityQuestion3='" + securityQuestion3 + '\'' +
                ", securityQuestion4='" + securityQuestion4 + '\'' +
                ", address='" + address + '\'' +
                ", isFirstTimeLogin=" + isFirstTimeLogin +
                ", accountStatus='" + accountStatus + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", blood='" + blood + '\'' +
                ", weight=" + weight +
                ", heightFeet=" + heightFeet +
                ", heightInch=" + heightInch +
                ", userImage=" + userImage +
                '}';
    }
}
