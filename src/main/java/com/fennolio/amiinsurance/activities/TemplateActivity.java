/*
 * Screen that only sets the activity_template layout, then hands on to the shared CommonActivity
 * creation step.
 */
package com.fennolio.amiinsurance.activities;

import android.os.Bundle;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;

public class TemplateActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_template);
        super.onCreate(savedInstanceState);
    }
}
