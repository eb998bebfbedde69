/*
 * Lets the user choose Myanmar or English as the app language. onCreate reads the saved code from
 * SharedPreferences (file MYPREF, key LOCALE, default "en"), sets the texts and typefaces, and
 * checks the matching radio button. Tapping a language hands the code to the app's locale manager
 * and restarts this screen as a new task so its resources load in that language.
 */
package com.fennolio.amiinsurance.activities.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;

public class SettingActivity extends CommonActivity {


    RadioButton myanmarLanguageRadio;
    RadioButton englishLanguageRadio;
    TextView menuTextView;
    TextView zawgyiFontTextView;
    LinearLayout mmFontLayout;
    /**
     * Preference file and key that getLocale reads the current language code from.
     */
    public static final String MY_PREF = "MYPREF";
    public static final String LOCALE = "LOCALE";
    /**
     * Set from getLocale in onCreate; changelanguage reads it, so it must be assigned first.
     */
    private String localLanguage;

    private void intializeID() {
        myanmarLanguageRadio = findViewById(R.id.radio_myanmarlanguage);
        englishLanguageRadio = findViewById(R.id.radio_englishlanguage);
        RadioButton zawgyiRadio = findViewById(R.id.radio_mmfontzawgyi);
        RadioButton uniRadio = findViewById(R.id.radio_mmfontuni);
        mmFontLayout = findViewById(R.id.layout_mmfont);
        RadioGroup myanmarFontGroup = findViewById(R.id.radiogroup_zui);
        menuTextView = findViewById(R.id.setting_menu_txt);
        zawgyiFontTextView = findViewById(R.id.textview_mmfontzg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(SettingActivity.this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the back stack, leaving the relaunched settings
     * screen as the only activity; always returns true.
     */
    private boolean setNewLocale(String locale) {
        MyApplication.localeManager.setNewLocale(this, locale);
        Intent intent = new Intent(this, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        return true;
    }

    public void changelanguage() {

        myanmarLanguageRadio.setText(getResources().getString(R.string.myanmarlanguage));
        englishLanguageRadio.setText(getResources().getString(R.string.englishlanguage));
        changeMenuTitle(getResources().getString(R.string.action_settings));

        menuTextView.setText(getResources().getString(R.string.chooselanguage));
        // "my" gets the Zawgyi typeface; any other code, "en" included, gets the one from
        // getFutult.
        if (localLanguage.equals("my")) {
            englishLanguageRadio.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            myanmarLanguageRadio.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            menuTextView.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
        } else {
            englishLanguageRadio.setTypeface(MyApplication.typefaceManager.getFutult());
            myanmarLanguageRadio.setTypeface(MyApplication.typefaceManager.getFutult());
            menuTextView.setTypeface(MyApplication.typefaceManager.getFutult());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
        intializeID();
        changeMenuTitle(getResources().getString(R.string.action_settings));
        // The Zawgyi label always uses the Zawgyi typeface, whatever the current language.
        zawgyiFontTextView.setTypeface(MyApplication.typefaceManager.getZawgyiOne());

        // getString falls back to "en", so localLanguage is never null here.
        localLanguage = getLocale();
        changelanguage();

        // A stored code other than "en" or "my" leaves both buttons unchecked.
        if (localLanguage.equals("en")) {
            englishLanguageRadio.setChecked(true);
            myanmarLanguageRadio.setChecked(false);
        } else if (localLanguage.equals("my")) {
            myanmarLanguageRadio.setChecked(true);
            englishLanguageRadio.setChecked(false);
        }
        myanmarLanguageRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNewLocale("my");
                myanmarLanguageRadio.setChecked(true);
                englishLanguageRadio.setChecked(false);
            }
        });

        englishLanguageRadio.setOnClickListener(v -> {
            setNewLocale("en");
            myanmarLanguageRadio.setChecked(false);
            englishLanguageRadio.setChecked(true);
            // INVISIBLE hides the Myanmar font options but keeps their space in the layout.
            mmFontLayout.setVisibility(View.INVISIBLE);
        });

    }

    /**
     * Returns "en" when nothing has been saved under LOCALE yet.
     */
    public String getLocale() {
        SharedPreferences prefs = getSharedPreferences(MY_PREF, MODE_PRIVATE);
        return prefs.getString(LOCALE, "en");
    }

}
