package com.fennolio.amiinsurance.activities.common;

import android.content.Intent;
import android.os.Bundle;

import com.fennolio.amiinsurance.live.R;

/**
 * Short text about the company, opened from the bottom bar.
 */
public class AboutUsActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.nav_aboutus));
    }

    /**
     * The bottom bar starts this screen in a cleared task, so Back opens HomeActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(AboutUsActivity.this, HomeActivity.class));
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }
}
