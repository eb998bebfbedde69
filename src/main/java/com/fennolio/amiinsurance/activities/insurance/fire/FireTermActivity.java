/*
 * Lets the user choose a policy term of days, months or a full year, scales every product's basic
 * premium from the incoming Fire object by that term's fraction, shows the sum, and passes the
 * chosen map and rate to AddOnMenuActivity. The day and month cards rebuild one BubbleSeekBar with
 * 3 or 7 positions, and its progress listener routes each position to findDayTermBasicPremium or
 * findMonthTermBasicPremium. Both of these rebuild tempProductBasicPremiumMap from
 * originalProductBasicPremiumMap, a copy taken in onCreate, so rates never stack. The year card
 * hides the seek bar and shows the unscaled sum with rate 0.
 */
package com.fennolio.amiinsurance.activities.insurance.fire;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.AddOnMenuActivity;
import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.fire.Fire;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.xw.repo.BubbleSeekBar;

import java.util.HashMap;
import java.util.Map;

public class FireTermActivity extends CommonActivity implements View.OnClickListener {

    private LinearLayout layoutDay;
    private LinearLayout layoutMonth;
    private LinearLayout layoutYear;
    /**
     * Set only by the day and month cards; it picks both the seek bar layout and the method that
     * reads the seek bar's progress.
     */
    private boolean isMonthSelected;
    private BubbleSeekBar bubbleSeekBar;
    private TextView txtBasicPremium;
    private TextView txtLabelBasicPremium;
    private double totalBasicPremium;
    private Fire fire;
    /**
     * Sent on as FIRE_TERM_RATE; 0 marks a full-year term or the 7-12 month position, where
     * nothing is scaled.
     */
    private double selectedRate;
    /**
     * Scaled working copy; it is never cleared, only refilled from the original, so after the
     * first fill its keys match the original's.
     */
    private Map<String, Double> tempProductBasicPremiumMap = new HashMap<>();
    private Map<String, Double> originalProductBasicPremiumMap;
    /**
     * Fractions of the annual premium for each term: an annual 8000 costs 8000 × 1/8 = 1000 for 10
     * days and 8000 × 3/8 = 3000 for 2 months.
     */
    private static final double RATE_15_DAYS = 1d / 6d;
    private static final double RATE_10_DAYS = 1d / 8d;
    private static final double RATE_1_MONTH = 1d / 4d;
    private static final double RATE_2_MONTH = 3d / 8d;
    private static final double RATE_3_MONTH = 4d / 8d;
    private static final double RATE_4_MONTH = 5d / 8d;
    private static final double RATE_5_MONTH = 6d / 8d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fire_term);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.menu_fire_title));
        initializeID();
        initializeListener();
        // fire and the copy of its premium map must be set before the seek bar listener below can
        // call the premium methods that read the copy.
        fire = (Fire) getIntent().getSerializableExtra("INSURNACECATEGORY");
        // This copy stays unscaled for the whole screen, since scaling writes only to
        // tempProductBasicPremiumMap; fire's own map is replaced only on Next.
        originalProductBasicPremiumMap = new HashMap<>(fire.getProductBasicPremiumMap());
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if (isMonthSelected) {
                    findMonthTermBasicPremium(progress);
                } else {
                    findDayTermBasicPremium(progress);
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
    }

    private void initializeListener() {
        findViewById(R.id.layout_day).setOnClickListener(this);
        findViewById(R.id.layout_month).setOnClickListener(this);
        findViewById(R.id.layout_year).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

    }

    private void initializeID() {
        layoutDay = findViewById(R.id.layout_day);
        layoutMonth = findViewById(R.id.layout_month);
        layoutYear = findViewById(R.id.layout_year);
        bubbleSeekBar = findViewById(R.id.seekbar_term);
        txtLabelBasicPremium = findViewById(R.id.txt_label_basic_premium);
        txtBasicPremium = findViewById(R.id.txt_basic_premium);
    }

    /**
     * Three positions, 1 to 3, labelled by DaySectionTextArray; each rebuild starts again at
     * position 1.
     */
    private void createDaySeekBar() {
        bubbleSeekBar.getConfigBuilder()
                .min(1)
                .max(3)
                .sectionCount(2)
                .progress(1)
                .build();
        bubbleSeekBar.setCustomSectionTextArray(DaySectionTextArray.INSTANCE);
    }

    /**
     * Seven positions, 1 to 7, which MonthSectionTextArray labels 1 to 6 and 7-12.
     */
    private void createMonthSeekBar() {
        bubbleSeekBar.getConfigBuilder()
                .min(1)
                .max(7)
                .sectionCount(6)
                .progress(1)
                .build();
        bubbleSeekBar.setCustomSectionTextArray(MonthSectionTextArray.INSTANCE);
    }

    /**
     * A card's background doubles as its selected state: onClick ignores a click on a card whose
     * background is already set.
     */
    private void setDayCardBackgroundColor() {
        isMonthSelected = false;
        layoutDay.setBackground(getDrawable(R.drawable.menu_bg));
        layoutMonth.setBackground(null);
        layoutYear.setBackground(null);
    }

    private void setMonthCardBackgroundColor() {
        isMonthSelected = true;
        layoutMonth.setBackground(getDrawable(R.drawable.menu_bg));
        layoutYear.setBackground(null);
        layoutDay.setBackground(null);
    }

    /**
     * Year leaves isMonthSelected as it was; the seek bar is hidden, so that flag has no effect
     * until a day or month card is picked.
     */
    private void setYearCardBackgroundColor() {
        layoutYear.setBackground(getDrawable(R.drawable.menu_bg));
        layoutMonth.setBackground(null);
        layoutDay.setBackground(null);
    }

    private void controlBasicPremiumUIComponent(boolean flag) {
        int visibility = View.GONE;
        if (flag) {
            visibility = View.VISIBLE;
        }
        txtLabelBasicPremium.setVisibility(visibility);
        txtBasicPremium.setVisibility(visibility);
    }

    private void controlSeekBar(boolean flag) {
        if (flag) {
            bubbleSeekBar.setVisibility(View.VISIBLE);
            if (isMonthSelected) {
                createMonthSeekBar();
            } else {
                createDaySeekBar();
            }
        } else {
            bubbleSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * true sums the unscaled premiums copied when the screen opened; false sums the scaled working
     * copy.
     */
    private void calculateTotalBasicPremium(boolean isOriginal) {
        // Reset first, because the field still holds the previous sum between calls.
        totalBasicPremium = 0;
        if (isOriginal) {
            for (double amount : originalProductBasicPremiumMap.values()) {
                totalBasicPremium += amount;
            }
        } else {
            for (double amount : tempProductBasicPremiumMap.values()) {
                totalBasicPremium += amount;
            }
        }
    }

    private void showTotalBasicPremium(boolean isOriginal) {
        controlBasicPremiumUIComponent(true);
        //Calculate
        calculateTotalBasicPremium(isOriginal);
        //Show
        txtBasicPremium.setText(CustomeUtil.getPattern2(totalBasicPremium));
    }

    /**
     * Refills the working copy from the original before multiplying, so each rate applies to the
     * unscaled premium: moving from month position 2 to 3 turns a 4000 premium into 4000 × 1/2 =
     * 2000, not 4000 × 3/8 × 1/2.
     */
    private void updateBasicPremiumMap(double rate) {
        copyProductBasicPremiumMap();
        for (String productId : tempProductBasicPremiumMap.keySet()) {
            tempProductBasicPremiumMap.put(productId, (tempProductBasicPremiumMap.get(productId) * rate));
        }
    }

    private void copyProductBasicPremiumMap() {
        tempProductBasicPremiumMap.putAll(originalProductBasicPremiumMap);
    }

    /**
     * Positions 5 and 6 both use the 5-month rate. Position 7 (7-12) falls to default and shows
     * the full premium, with no term rate.
     */
    private void findMonthTermBasicPremium(int progress) {
        boolean isOriginal = false;
        switch (progress) {
            case 1:
                updateBasicPremiumMap(RATE_1_MONTH);
                selectedRate = RATE_1_MONTH;
                break;
            case 2:
                updateBasicPremiumMap(RATE_2_MONTH);
                selectedRate = RATE_2_MONTH;
                break;
            case 3:
                updateBasicPremiumMap(RATE_3_MONTH);
                selectedRate = RATE_3_MONTH;
                break;
            case 4:
                updateBasicPremiumMap(RATE_4_MONTH);
                selectedRate = RATE_4_MONTH;
                break;
            case 5:
            case 6:
                updateBasicPremiumMap(RATE_5_MONTH);
                selectedRate = RATE_5_MONTH;
                break;
            // The default branch still refills the working copy, so Next at 7-12 sends unscaled
            // premiums even though the seek bar is visible.
            default:
                isOriginal = true;
                copyProductBasicPremiumMap();
                selectedRate = 0;
                break;
        }
        showTotalBasicPremium(isOriginal);
    }

    /**
     * Position 1 (1-10 days) uses 1/8, position 2 (11-15) uses 1/6, and position 3 (16-30) keeps
     * the starting 1/4, the one-month rate; an annual 12000 gives 1500, 2000 or 3000.
     */
    private void findDayTermBasicPremium(int progress) {
        double rate = RATE_1_MONTH;
        switch (progress) {
            case 1:
                rate = RATE_10_DAYS;
                break;
            case 2:
                rate = RATE_15_DAYS;
                break;
        }
        updateBasicPremiumMap(rate);
        selectedRate = rate;
        showTotalBasicPremium(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_day:
                if (layoutDay.getBackground() == null) {
                    setDayCardBackgroundColor();
                    controlSeekBar(true);
                }
                break;
            case R.id.layout_month:
                if (layoutMonth.getBackground() == null) {
                    setMonthCardBackgroundColor();
                    controlSeekBar(true);
                }
                break;
            case R.id.layout_year:
                if (layoutYear.getBackground() == null) {
                    setYearCardBackgroundColor();
                    // Year sums the original map and sends rate 0; hiding the seek bar is what
                    // Next uses to pick the original map.
                    selectedRate = 0;
                    showTotalBasicPremium(true);
                    controlSeekBar(false);
                }
                break;
            case R.id.btn_next:
                // Only showTotalBasicPremium in this class makes the total visible; while the
                // total is GONE, Next warns instead of moving on.
                if (txtBasicPremium.getVisibility() == View.GONE) {
                    showDialog(SweetAlertDialog.WARNING_TYPE, "", getString(R.string.fire_err_select_term), getString(R.string.btn_ok), null, "");
                } else {
                    // A visible seek bar means a day or month term, so the scaled copy is sent;
                    // otherwise the term is a year and the original is sent. A new map is handed
                    // over rather than the working copy itself.
                    fire.setProductBasicPremiumMap(new HashMap<>(bubbleSeekBar.getVisibility() == View.VISIBLE
                            ? tempProductBasicPremiumMap : originalProductBasicPremiumMap));
                    Intent intent = new Intent(FireTermActivity.this, AddOnMenuActivity.class);
                    intent.putExtra("TITLE", getIntent().getStringExtra("TITLE"));
                    intent.putExtra("INSURNACECATEGORY", fire);
                    intent.putExtra("INSURANCE_TYPE", getString(R.string.menu_fire_title));
                    // The chosen fraction is sent separately from the premiums, which are already
                    // scaled by it.
                    intent.putExtra("FIRE_TERM_RATE", selectedRate);
                    startActivity(intent);
                }
        }
    }
}
