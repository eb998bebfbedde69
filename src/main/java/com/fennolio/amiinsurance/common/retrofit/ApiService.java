/*
 * Declares the app's server calls as a Retrofit interface. Each method maps to a POST on a path
 * resolved against the base URL of whichever Retrofit instance RetrofitClient used to create the
 * service. Each returns an unstarted Call that the caller runs with execute() or enqueue(). Bodies
 * and responses pass through that instance's converters in the order they were added. So the same
 * String or long body goes as plain text on a scalars-first instance but as JSON on a Gson-only
 * one. ResponseBody results hand back the raw payload for the caller to parse.
 */
package com.fennolio.amiinsurance.common.retrofit;

import com.fennolio.amiinsurance.model.branch.Branch;
import com.fennolio.amiinsurance.model.common.MobileUser;
import com.fennolio.amiinsurance.model.common.Notification;
import com.fennolio.amiinsurance.model.common.RenewalNotification;
import com.fennolio.amiinsurance.model.common.RenewalPolicyDTO;
import com.fennolio.amiinsurance.model.common.User;
import com.fennolio.amiinsurance.model.emergency.BloodDonation;
import com.fennolio.amiinsurance.model.emergency.EmergecnyContact;
import com.fennolio.amiinsurance.model.emergency.Emergency;
import com.fennolio.amiinsurance.model.emergency.OxygenRent;
import com.fennolio.amiinsurance.model.faq.ProductFAQ;
import com.fennolio.amiinsurance.model.hospital.Hospital;
import com.fennolio.amiinsurance.model.productspec.MainCategory;
import com.fennolio.amiinsurance.model.userinfo.Claim;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiService {

    @POST("getNotificationList")
    @Headers("Content-Type: application/json;charset=utf-8")
    Call<List<Notification>> getNotificationList();

    @POST("getNotificationById")
    Call<Notification> getNotificationById(@Body String notificationId);

    @POST("getNotificationByDate")
    Call<List<Notification>> getNotificationByDate(@Body long date);

    @POST("getHospitalList")
    Call<List<Hospital>> getHospitalList();

    @POST("getBranchList")
    Call<List<Branch>> getBranchList();

    @POST("getBloodDonationList")
    Call<List<BloodDonation>> getBloodDonationList();

    @POST("getEmgerencyContactList")
    Call<List<EmergecnyContact>> getEmgerencyContactList();

    @POST("getOxygenrentingList")
    Call<List<OxygenRent>> getOxygenRentList();

    @POST("getMainCategoryList")
    Call<List<MainCategory>> getMainCategoryList();

    @POST("getAmbulanceList")
    Call<List<Emergency>> getEmergencyList();

    @Headers("Content-Type: application/json")
    @POST("accounts/login")
    Call<User> sendPostUser(@Body User data);

    @POST("syncMobileUser")
    Call<List<RenewalNotification>> sendToken(@Body MobileUser mobileUser);

    @POST("getProductFAQList")
    Call<List<ProductFAQ>> getFAQList();

    @Multipart
    @POST("accounts/editprofile")
    Call<User> editUserProfile(@Part MultipartBody.Part file, @PartMap Map<String, String> data);

    /**
     * A JsonObject is not a scalar type, so even on a scalars-first instance Gson serialises it as
     * the body.
     */
    @POST("Claims/GetClaim")
    Call<List<Claim>> getClaimByRickAndNrc(@Body JsonObject body);

    @Multipart
    @POST("Claims/SubmitClaim")
    Call<Claim> submitClaim(@Part List<MultipartBody.Part> file, @PartMap Map<String, RequestBody> claim);

    @Multipart
    @POST("Claims/EditClaim")
    Call<Claim> editClaim(@Part List<MultipartBody.Part> file, @PartMap Map<String, RequestBody> claim);

    @POST("Claims/CancelClaim")
    Call<ResponseBody> cancelClaim(@Body JsonObject body);

    @Headers("Content-Type: application/json")
    @POST("policies")
    Call<ResponseBody> getPolicyInfo(@Body JsonObject body);

    @POST("getRenewalNotificationListByUserCode")
    Call<List<RenewalNotification>> getRenewalNotiByUserCode(@Body String userCode);

    @POST("accounts/changepassword")
    @Headers("Content-Type: application/json")
    Call<User> sendChangePassword(@Body JsonObject body);

    @Multipart
    @POST("accounts/firsttimechangepassword")
    Call<User> sendChangePasswordForFirstTimeLogin(@Part MultipartBody.Part file, @PartMap Map<String, String> data);

    @POST("accounts/forgotpassword")
    @Headers("Content-Type: application/json")
    Call<User> sendForgotPassword(@Body User user);

    @POST("renewPolicy")
    Call<ResponseBody> renewalPolicy(@Body JsonObject body);

    @POST("remindLaterNotification")
    Call<ResponseBody> remindMeLater(@Body String notificationId);

    @POST("renewal/Accept")
    Call<ResponseBody> renewalPolicyAMI(@Body RenewalPolicyDTO renewalPolicyDTO);

    @POST("getRenewalNotificationById")
    Call<RenewalNotification> getRenewalNotificationById(@Body String id);
}
