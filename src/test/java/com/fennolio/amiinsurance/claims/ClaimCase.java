package com.fennolio.amiinsurance.claims;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.LoginActivity;
import com.fennolio.amiinsurance.activities.common.claim_process.ClaimProcessActivity;
import com.fennolio.amiinsurance.live.R;

import java.util.ArrayList;
import java.util.List;


/** Steps of the claim and my-card tests: login as AMI0001, dialogs, clickable texts, claim rows. */
abstract class ClaimCase extends AppTest {
    static final int OK = cn.pedant.SweetAlert.R.id.confirm_button;

    /** Home, the drawer item, yes to "login first", then the login that leads to the item's screen. */
    <T extends Activity> T fromDrawer(int navId, Class<T> type) {
        HomeActivity home = start(HomeActivity.class);
        drawer(home, navId);
        click(latestDialog(), OK);
        return login(follow(LoginActivity.class), type);
    }

    /** The login screen as the drawer opens it, with CLASSNAME naming the screen after it. */
    <T extends Activity> T loggedIn(String className, Class<T> type) {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("CLASSNAME", className);
        return login(start(LoginActivity.class, intent), type);
    }

    ClaimProcessActivity overview() {
        return loggedIn("CLAIM_PROCESS_ACTIVITY", ClaimProcessActivity.class);
    }

    private <T extends Activity> T login(LoginActivity login, Class<T> next) {
        type(login, R.id.edt_user_name, "AMI0001");
        type(login, R.id.edt_passwrod, "Password1");
        clickText(login.getWindow().getDecorView(), login.getString(R.string.menu_login));
        waitForActivity();
        return follow(next);
    }

    void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    String dialogText(int id) {
        return ((TextView) latestDialog().findViewById(id)).getText().toString();
    }

    /** The claim rows that the screen's list shows, after the claims arrive. */
    List<View> rows(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.recycler_claim_list);
        waitUntil(() -> rv.getAdapter() != null);
        layout(rv);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(rv.getChildAt(i));
        return out;
    }

    static TextView status(View row) {
        return row.findViewById(R.id.txt_claim_status);
    }
}
