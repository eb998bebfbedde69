/*
 * Shows the life assurance menu with the same cycling pager and dot indicator as the home screen,
 * built from six entries. Its call button dials a separate number, and back clears the shared
 * selection keys and returns to HomeActivity.
 */
package com.fennolio.amiinsurance.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.fennolio.amiinsurance.activities.common.adapter.HorizontalInfinitePagerAdapter;
import com.fennolio.amiinsurance.customView.DotView;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.fennolio.amiinsurance.util.Utils;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.gigamole.infinitecycleviewpager.OnInfiniteCyclePageTransformListener;

public class LifeAssuranceActivity extends CommonActivity {
    /**
     * Six menu entries, built before initializedId because that call sizes the dot indicator from
     * this array's length.
     */
    private Utils.LibraryObject[] LIBRARYOBJ;

    private DotView dotView;
    private HorizontalInfiniteCycleViewPager viewpager_horizontal;
    private ImageView img_call;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_life_assurance);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.life_assurance_title));

        LIBRARYOBJ = new Utils.LibraryObject[]{
                new Utils.LibraryObject(R.drawable.shortterm_endowment, getString(R.string.menu_shorterm_title), getString(R.string.menu_shorterm)),
                new Utils.LibraryObject(R.drawable.home_endowment, getString(R.string.menu_endowment_life_title), getString(R.string.menu_endowment_life_content)),
                new Utils.LibraryObject(R.drawable.home_group, getString(R.string.menu_group_life_title), getString(R.string.menu_group_life_content)),
                new Utils.LibraryObject(R.drawable.home_farmer, getString(R.string.menu_farmer_title), getString(R.string.menu_farmer_content)),
                new Utils.LibraryObject(R.drawable.home_snakebike, getString(R.string.menu_snake_bike_title), getString(R.string.menu_snake_bike)),
                new Utils.LibraryObject(R.drawable.home_sportman, getString(R.string.menu_menu_sportman_title), getString(R.string.menu_sportman))};
        initializedId();
        // The adapter receives this screen's own type string, in place of the home screen's
        // GENERAL_INSURANCE.
        viewpager_horizontal.setAdapter(new HorizontalInfinitePagerAdapter(this, LIBRARYOBJ, "LIFE_INSURANC"));
        viewpager_horizontal.setOnInfiniteCyclePageTransformListener(new OnInfiniteCyclePageTransformListener() {


            @Override
            public void onPreTransform(View page, float position) {
                // Uses the real entry index rather than the cycling position, so the dots track
                // which of the six entries is showing.
                dotView.update(viewpager_horizontal.getRealItem());

            }

            @Override
            public void onPostTransform(View page, float position) {


            }
        });
        img_call.setOnClickListener(view -> {
            CustomeUtil.callPhone("09-555000002", this);
        });
    }

    public void initializedId() {
        viewpager_horizontal = findViewById(R.id.viewpager_horizontal);
        img_call = findViewById(R.id.img_call);
        dotView = findViewById(R.id.sliderDots);
        dotView.create(LIBRARYOBJ.length);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // INSURANCE_TYPE, which the home screen set before opening this one, and POSITION are
        // removed from the shared map before going back.
        CustomeUtil.getMap().remove("INSURANCE_TYPE");
        CustomeUtil.getMap().remove("POSITION");
        // HomeActivity is started anew, because the home screen finished itself when it opened
        // this one and is no longer on the back stack.
        Intent intent = new Intent(this, HomeActivity.class);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        startActivity(intent);
        finish();
    }
}
