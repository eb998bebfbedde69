/*
 * Receives push messages, fetches the full record each message points to, stores it locally and
 * posts a system notification that opens a detail screen. onMessageReceived reads notiType and
 * notiId from the data payload and starts one of two asynchronous Retrofit fetches. Each fetch
 * callback inserts the fetched Notification or RenewalNotification through mCommonDatabase, then
 * calls sendNotificationNow and sends the "NEW NOTIFICATION ARRIVE" broadcast. mCommonDatabase is
 * only created in onMessageReceived, so the callbacks rely on that call having run first.
 * onNewToken separately sends a refreshed push token to the server together with the stored user's
 * code and policy numbers.
 */
package com.fennolio.amiinsurance.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.NotificationDetailActivity;
import com.fennolio.amiinsurance.common.Database.CommonDatabase;
import com.fennolio.amiinsurance.common.retrofit.ApiService;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.MobileUser;
import com.fennolio.amiinsurance.model.common.Notification;
import com.fennolio.amiinsurance.model.common.RenewalNotification;
import com.fennolio.amiinsurance.model.common.User;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    public final static String TABLE_NAME = "RENEWAL_NOTIFICATION";
    public final static String ID = "ID";
    public final static String VERSION = "VERSION";
    public final static String TOPIC = "com_tat_ami_noti";
    private CommonDatabase mCommonDatabase;
    /**
     * Holds the latest token passed to onNewToken; it is assigned just before the MobileUser is
     * built from it.
     */
    private String token;


    public interface NotiListener {
        void setNotificationCount();
    }

    /**
     * Show Notification
     *
     * @param title    title of notification
     * @param body     body of notification
     * @param notiKind type of notification
     * @param object   (Notification | RenewalNotification)
     */
    private void sendNotificationNow(String title, String body, String notiKind, Object object) {
        // notiKind picks the target screen: "RenewalNotification" opens HomeActivity and any other
        // kind opens NotificationDetailActivity. The record is cast to the matching type without a
        // check, so object must agree with notiKind.
        Intent mIntent;

        if (title == null) title = getString(R.string.app_name);
        // The Android notification id comes from the last nine characters of the record id, e.g.
        // "XYZ000123456789" gives 123456789, and nine digits always fit in an int. A null id, an
        // id shorter than nine characters or a non-numeric tail lands in the catch and uses 1, so
        // all such notifications replace one another.
        int notiId = 1;

        if (notiKind.equals("RenewalNotification")) {
            mIntent = new Intent(this, HomeActivity.class);

            RenewalNotification renewalNoti = (RenewalNotification) object;
            mIntent.putExtra("NOTIFICATION", renewalNoti);

            try {
                String renewalNotiId = renewalNoti.getId();
                String id = renewalNotiId.substring(renewalNotiId.length() - 9, renewalNotiId.length());
                notiId = Integer.parseInt(id);
            } catch (Exception e) {
                notiId = 1;
            }
        } else {
            //Notification
            mIntent = new Intent(this, NotificationDetailActivity.class);

            Notification noti = (Notification) object;
            mIntent.putExtra("NOTIFICATION", noti);

            try {
                String notiIdTmp = noti.getId();
                // Same nine-character rule as the renewal branch.
                String id = notiIdTmp.substring(notiIdTmp.length() - 9, notiIdTmp.length());
                notiId = Integer.parseInt(id);
            } catch (Exception e) {
                notiId = 1;
            }
        }

        mIntent.putExtra("NOTIFICATION_TYPE", notiKind);
        mIntent.putExtra("ACTIVITY_NAME", MyFirebaseMessagingService.class.getName());

        //unique action keeps each pending intent distinct
        mIntent.setAction(System.currentTimeMillis() + "");

        // Request code 0 is shared by every call; the changing action set above keeps
        // FLAG_UPDATE_CURRENT from overwriting the extras of an earlier notification's intent.
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = "MyNotiChannel";

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setLights(Color.RED, 500, 5000)
                .setContentIntent(mPendingIntent);

        // Channels exist only from Android O. The channel is created on every call, named after
        // the current title, before notify runs, so the builder's channelId refers to an existing
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mNotificationChannel =
                    new NotificationChannel(channelId,
                            title,
                            NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mNotificationChannel);
            Log.d(TAG, "sendNotificationNow: Android O");
        }

        // Posting with an id that is already showing replaces that notification instead of adding
        // a new one.
        mNotificationManager.notify(notiId, mNotificationBuilder.build());
        Log.d(TAG, "sendNotificationNow: %%%%%%%%%%%%%%%%%%%%%%%%%%");
    }

    /**
     * Get Notification by notificationId
     *
     * @param notificationId notification id for fetch notification data
     * @param title          title of notification
     * @param body           body of notification
     * @param noteType       type of notification
     */
    private void syncAndInsertNotificationById(String notificationId, final String title, final String body, final String noteType) {

        // A placeholder record is prepared up front in a final one-element array that the callback
        // can reach, and is shown only when the fetch yields no record.
        final Notification[] mNotification = {new Notification()};

        // The call is asynchronous, so this method returns before anything is stored or shown.
        RetrofitClient.getRenewelNotiService().getNotificationById(notificationId).enqueue(new Callback<Notification>() {

            @Override
            public void onResponse(Call<Notification> call, Response<Notification> response) {

                // An unsuccessful HTTP status falls through without storing or showing anything.
                if (response.isSuccessful()) {
                    Notification notification = response.body();

                    if (notification != null) {

                        //Database Operation
                        mCommonDatabase.openDatabase();
                        // The database is opened just for the insert and closed right after; the
                        // stored record is then shown under the push's own title and body.
                        mCommonDatabase.insertNotification(notification);
                        mCommonDatabase.close();
                        Log.d(TAG, "Renewal Noti Message: " + notification.toString());

                        sendNotificationNow(title, body, noteType, notification);
                        sendBroadcast(new Intent("NEW NOTIFICATION ARRIVE"));

                    } else {
                        // A successful call with an empty body shows the placeholder instead, and
                        // nothing is stored.
                        mNotification[0].setTitle(getString(R.string.invalid_notification));
                        mNotification[0].setBody(getString(R.string.err_server_response_fail));
                        sendNotificationNow(title, body, noteType, mNotification[0]);
                    }

                }
            }

            @Override
            public void onFailure(Call<Notification> call, Throwable t) {

                // Network or parsing failures also show the placeholder, still under the push's
                // title and body.
                mNotification[0].setTitle(getString(R.string.invalid_notification));
                mNotification[0].setBody(getString(R.string.err_server_response_fail));
                sendNotificationNow(title, body, noteType, mNotification[0]);
            }
        });
    }

    /**
     * Get Renewal Notification by notificationId
     *
     * @param notificationId notification id for fetch notification data
     * @param title          title of notification
     * @param body           body of notification
     * @param notiType       type of notification
     */
    private void syncAndInsertRenewalNotificationById(String notificationId, final String title, final String body, final String notiType) {

        // Same flow as syncAndInsertNotificationById, but for RenewalNotification; the placeholder
        // also fills the Mm title and body fields.
        final RenewalNotification[] mNotification = {new RenewalNotification()};

        RetrofitClient.getRenewelNotiService().getRenewalNotificationById(notificationId).enqueue(new Callback<RenewalNotification>() {

            @Override
            public void onResponse(Call<RenewalNotification> call, Response<RenewalNotification> response) {

                if (response.isSuccessful()) {


                    RenewalNotification renewalNoti = response.body();

                    if (renewalNoti != null) {

                        //Database Operation
                        mCommonDatabase.openDatabase();
                        mCommonDatabase.insertRenewalNoti(renewalNoti);
                        mCommonDatabase.close();
                        Log.d(TAG, "Renewal Noti Message: " + renewalNoti.toString());

                        sendNotificationNow(title, body, notiType, renewalNoti);
                        sendBroadcast(new Intent("NEW NOTIFICATION ARRIVE"));

                    } else {
                        mNotification[0].setTitle(getString(R.string.invalid_notification));
                        mNotification[0].setBody(getString(R.string.err_server_response_fail));
                        mNotification[0].setMmTitle(getString(R.string.invalid_notification));
                        mNotification[0].setMmBody(getString(R.string.err_server_response_fail));
                        sendNotificationNow(title, body, notiType, mNotification[0]);
                    }

                }
            }

            @Override
            public void onFailure(Call<RenewalNotification> call, Throwable t) {

                mNotification[0].setTitle(getString(R.string.invalid_notification));
                // Unlike the empty-body case, a failed call uses the cannot-reach message.
                mNotification[0].setBody(getString(R.string.err_connection_cannot_reach));
                mNotification[0].setMmTitle(getString(R.string.invalid_notification));
                mNotification[0].setMmBody(getString(R.string.err_connection_cannot_reach));
                sendNotificationNow(title, body, notiType, mNotification[0]);
            }
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A new CommonDatabase is made for each message; it has to exist before the fetch
        // callbacks run because they use it for the insert.
        mCommonDatabase = new CommonDatabase(this);
        mCommonDatabase.openDatabase();

        Log.d(TAG, "####   Firebase Messaging Activity ######");
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData().toString());

            // The data payload has to carry notiType and notiId, and the message must also have a
            // notification part, because its title and body are read directly.
            String notiType = remoteMessage.getData().get("notiType");
            String notiId = remoteMessage.getData().get("notiId");
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();


            // Only "RenewalNotification" selects the renewal fetch; every other type goes to the
            // general notification fetch.
            if (notiType.equals("RenewalNotification")) {
                syncAndInsertRenewalNotificationById(notiId, title, body, notiType);
            } else {
                syncAndInsertNotificationById(notiId, title, body, notiType);
            }
        }

        // Sent for every message immediately, before any fetch finishes; a successful fetch sends
        // the same broadcast again once the record is stored.
        sendBroadcast(new Intent("NEW NOTIFICATION ARRIVE"));

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        //send token to backend
        SharedPreferences mPrefers = getSharedPreferences("LOGINPREFERENCE", Context.MODE_PRIVATE);
        boolean isLogin = mPrefers.getBoolean("LOGIN_SUCCESS", false);


        // Nothing is sent unless the user is logged in.
        if (!isLogin) {
            return;
        }

        String json = mPrefers.getString("USERRES", "null");

        // A missing USERRES entry defaults to the string "null", so both a missing entry and a
        // stored "null" stop here.
        if (json.equals("null")) {
            return;
        }

        Log.d(TAG, " sending Referesh Token to backend: ");

        User userInfo = new GsonBuilder().create().fromJson(json, User.class);
        // Policy numbers are stored as one comma-separated string; the regex also drops spaces
        // around commas, e.g. "P1 , P2,P3" becomes [P1, P2, P3].
        List<String> insuranceNumbers = Arrays.asList(userInfo.getPolicyNo().split("\\s*,\\s*"));

        ApiService apiService = RetrofitClient.getRenewelNotiService();
        this.token = token;
        Call<List<RenewalNotification>> call = apiService.sendToken(new MobileUser(userInfo.getUserCode(), insuranceNumbers, this.token));

        // The reply is only logged and a failure is ignored, so the token is not resent from here.
        call.enqueue(new Callback<List<RenewalNotification>>() {
            @Override
            public void onResponse(Call<List<RenewalNotification>> call, Response<List<RenewalNotification>> response) {

                Log.d(TAG, "onResponse: " + response.code());
                Log.d(TAG, "onResponse: " + response.body());
                Log.d(TAG, "onResponse: " + response.message());
            }

            @Override
            public void onFailure(Call<List<RenewalNotification>> call, Throwable t) {

            }
        });

    }
}
