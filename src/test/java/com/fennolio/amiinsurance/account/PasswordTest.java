package com.fennolio.amiinsurance.account;

import android.widget.CheckBox;
import android.widget.Spinner;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.ChangePasswordActivity;
import com.fennolio.amiinsurance.activities.common.ForgotPasswordActivity;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.LoginActivity;
import com.fennolio.amiinsurance.live.R;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;


import static com.fennolio.amiinsurance.account.LoginTest.dialogText;
import static com.fennolio.amiinsurance.account.LoginTest.press;
import static com.fennolio.amiinsurance.account.LoginTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTest {

    /**
     * Types the same new password into both the new and the confirm field, so these tests never
     * meet a mismatch.
     */
    private void passwords(ChangePasswordActivity cp, String old, String now) {
        type(cp, R.id.edt_old_passwrod, old);
        type(cp, R.id.edt_new_passwrod, now);
        type(cp, R.id.edt_confirm_passwrod, now);
    }

    /**
     * Waits for the success message, confirms it, and asserts that the app then started
     * LoginActivity.
     */
    private void confirmSuccess() {
        waitUntil(() -> dialogText(latestDialog(), R.id.content_text).equals(app.getString(R.string.success_password_change)));
        latestDialog().findViewById(R.id.confirm_button).performClick();
        follow(LoginActivity.class);
    }

    @Test
    public void changePasswordFromHeaderLink() {
        LoginTest.loggedIn(app, "AMI0001");
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        HomeActivity home = start(HomeActivity.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.tv_change_password).performClick();
        ChangePasswordActivity cp = follow(ChangePasswordActivity.class);
        passwords(cp, "Password1", "Password11");
        press(cp, R.string.nav_change_password);
        confirmSuccess();
        assertEquals("Password11", user("AMI0001").get("Password").getAsString());
        // A successful change logs the user out. LOGIN_SUCCESS is read with true as the default,
        // so only a stored false passes.
        assertFalse(app.getSharedPreferences("LOGINPREFERENCE", 0).getBoolean("LOGIN_SUCCESS", true));
    }

    @Test
    public void firstLoginSetsAnswersProfileAndPhoto() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edt_user_name, "AMI0002");
        type(login, R.id.edt_passwrod, "Welcome2023");
        press(login, R.string.menu_login);
        // AMI0002 with its initial password is sent to ChangePasswordActivity rather than onward.
        waitForActivity();
        ChangePasswordActivity cp = follow(ChangePasswordActivity.class);
        passwords(cp, "Welcome2023", "NewPass2024");
        type(cp, R.id.edt_favcolor, "Green");
        type(cp, R.id.edt_city, "Mandalay");
        type(cp, R.id.edt_school, "BEHS 9");
        type(cp, R.id.edt_teacher, "Daw Hla");
        // Taps the add control before the weight and height fields are filled.
        cp.findViewById(R.id.iv_add).performClick();
        type(cp, R.id.acet_weight, "118");
        type(cp, R.id.acet_height_ft, "5");
        type(cp, R.id.acet_height_inches, "3");
        ((Spinner) cp.findViewById(R.id.s_blood)).setSelection(4);
        ((CheckBox) cp.findViewById(R.id.cb_personal_info)).setChecked(true);
        // Saving waits until the dialog returned by the pick has closed.
        android.app.Dialog loading = ProfileTest.pickPhoto(cp);
        waitUntil(() -> !loading.isShowing());
        press(cp, R.string.nav_change_password);
        confirmSuccess();
        JsonObject u = user("AMI0002");
        assertFalse(u.get("IsFirstTimeLogin").getAsBoolean());
        // Joins the stored fields into one string so that a mismatch shows all of them at once.
        // SecurityQuestion1 and SecurityQuestion4 hold the colour and teacher answers typed above.
        assertEquals("NewPass2024|Green|Daw Hla|118|5|3|B+", String.join("|", u.get("Password").getAsString(),
                u.get("SecurityQuestion1").getAsString(), u.get("SecurityQuestion4").getAsString(), u.get("Weight").getAsString(),
                u.get("HeightFeet").getAsString(), u.get("HeightInch").getAsString(), u.get("Blood").getAsString()));
        // The picked photo must reach the server as a non-empty UserImage.
        assertFalse(u.get("UserImage").getAsString().isEmpty());
    }

    @Test
    public void forgotPasswordNeedsAllFourAnswers() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.text_forgotpassword).performClick();
        ForgotPasswordActivity fp = follow(ForgotPasswordActivity.class);
        // Each row holds a user code, a colour answer and the expected message, and 0 marks the
        // row expected to succeed. The last row pads its answer with spaces and starts it in lower
        // case, yet is expected to go through.
        Object[][] cases = {{"NOBODY01", "Blue", R.string.err_user_not_found}, {"AMI0001", "Red", R.string.err_security_ques}, {"AMI0001", " blue ", 0}};
        // These answers and the new password stay fixed across rows; only the code and the colour
        // change.
        type(fp, R.id.edt_city, "Yangon");
        type(fp, R.id.edt_school, "BEHS 1 Kamayut");
        type(fp, R.id.edt_teacher, "U Tin Maung");
        type(fp, R.id.edt_new_passwrod, "Forgot2024");
        type(fp, R.id.edt_confirm_passwrod, "Forgot2024");
        for (Object[] c : cases) {
            type(fp, R.id.edt_user_name, (String) c[0]);
            type(fp, R.id.edt_favcolor, (String) c[1]);
            // Presses by the literal button text rather than a string resource.
            press(fp.getWindow().getDecorView(), "Submit");
            // Rows with a message wait for it. The succeeding row falls through to waitForActivity
            // below.
            if ((Integer) c[2] != 0)
                waitUntil(() -> dialogText(latestDialog(), R.id.content_text).equals(app.getString((Integer) c[2])));
        }
        waitForActivity();
        follow(LoginActivity.class);
        // The successful row stored the new password for AMI0001 on the server.
        assertEquals("Forgot2024", user("AMI0001").get("Password").getAsString());
        assertTrue(server.log().toString().contains("accounts/forgotpassword"));
    }
}
