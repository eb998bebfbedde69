package com.fennolio.amiinsurance.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.EditUserProfileActivity;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.UserProfileActivity;
import com.fennolio.amiinsurance.live.R;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.fennolio.amiinsurance.account.LoginTest.dialogText;
import static com.fennolio.amiinsurance.account.LoginTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    /** Taps the photo, picks the gallery, and returns a small PNG from the app's cache as the pick result. */
    static Dialog pickPhoto(Activity a) throws Exception {
        // Grants storage and camera before the tap, so the photo choice can open its picker
        // directly.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        a.findViewById(R.id.layout_image_edit).performClick();
        // The tap opens a choice dialog. Choosing the gallery queues a start for result, and the
        // idle lets that run.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Writes a fixed Base64 image into the app's cache, to be handed back as the picked file.
        File png = new File(a.getCacheDir(), "face.png");
        Files.write(png.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==", 0));
        // Answers the pending start-for-result with RESULT_OK and the file's URI, as the gallery
        // would.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        while (shadowOf(a).getNextStartedActivity() != null) ;
        // Returns whatever dialog is latest now; callers treat it as the loading dialog and wait
        // for it to close.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void headerNameShowsProfile() {
        LoginTest.loggedIn(app, "AMI0001");
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeActivity home = start(HomeActivity.class);
        TextView name = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.nav_textView);
        // The header shows the seeded user's name from the prefs that loggedIn wrote.
        assertEquals("Aung Kyaw Moe", name.getText().toString());
        name.performClick();
        UserProfileActivity profile = follow(UserProfileActivity.class);
        // The values come from the seeded user with units added, for example 5 ft 7 inches and 150
        // lbl.
        assertEquals("Aung Kyaw Moe|5 ft 7 inches|150 lbl|A+", String.join("|", text(profile, R.id.tv_name),
                text(profile, R.id.tv_height), text(profile, R.id.tv_weight), text(profile, R.id.tv_blood_type)));
        ImageView photo = profile.findViewById(R.id.img_profile);
        // The photo arrives asynchronously. The wait ends once the view holds a bitmap whose
        // shadow description is exactly Bitmap.
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getDescription().equals("Bitmap"));
    }

    @Test
    public void editProfileSendsPhotoAndUpdates() throws Exception {
        LoginTest.loggedIn(app, "AMI0001");
        // Starts the profile screen directly instead of going through Home.
        UserProfileActivity profile = start(UserProfileActivity.class);
        profile.findViewById(R.id.btn_edit).performClick();
        EditUserProfileActivity edit = follow(EditUserProfileActivity.class);
        type(edit, R.id.edt_weight, "155");
        ((Spinner) edit.findViewById(R.id.s_blood)).setSelection(4);
        Dialog loading = pickPhoto(edit);
        // Saving before the pick's dialog closes could miss the photo, so the test waits for it
        // first.
        waitUntil(() -> !loading.isShowing());
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> dialogText(latestDialog(), R.id.content_text).equals(app.getString(R.string.update_success)));
        latestDialog().findViewById(R.id.confirm_button).performClick();
        // Confirming the success dialog starts the profile screen again, which must show 155 lbl
        // and B+.
        profile = follow(UserProfileActivity.class);
        assertEquals("155 lbl|B+", text(profile, R.id.tv_weight) + "|" + text(profile, R.id.tv_blood_type));
        JsonObject u = user("AMI0001");
        assertEquals(155, u.get("Weight").getAsInt());
        // The server's stored image must no longer equal this fixed Base64 value after the photo
        // edit.
        assertNotEquals("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPQiFqAFTEMLQkANmxIgVKCRJUAAAAASUVORK5CYII=",
                u.get("UserImage").getAsString());
    }

    @Test
    public void failedEditKeepsTheLogin() {
        LoginTest.loggedIn(app, "AMI0001");
        UserProfileActivity profile = start(UserProfileActivity.class);
        profile.findViewById(R.id.btn_edit).performClick();
        EditUserProfileActivity edit = follow(EditUserProfileActivity.class);
        server.failNext("accounts/editprofile", 500, "");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> dialogText(latestDialog(), R.id.content_text).equals(app.getString(R.string.update_fail)));
        latestDialog().findViewById(R.id.confirm_button).performClick();
        // After confirming, the profile screen still shows the seeded name, and the stored
        // password is unchanged.
        assertEquals("Aung Kyaw Moe", text(follow(UserProfileActivity.class), R.id.tv_name));
        assertEquals("Password1", app.getSharedPreferences("LOGINPREFERENCE", 0).getString("LOGINPASSWORD", ""));
    }
}
