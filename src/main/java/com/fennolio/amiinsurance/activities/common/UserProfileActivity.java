/*
 * Shows the stored user's name, height, weight, blood type and optional photo, and hands that same
 * User to the edit screen. The User comes from the shared CustomeUtil map under USER, or else is
 * parsed from the JSON saved in LOGINPREFERENCE under USERRES.
 */
package com.fennolio.amiinsurance.activities.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.TextView;

import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.User;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileActivity extends CommonActivity {
    private TextView txt_user_name,txt_user_height,txt_user_weight,txt_user_blood_type;
    private Button btn_edit;
    private CircleImageView imageView;
    private User user;

    private void findId(){
        txt_user_name = findViewById(R.id.tv_name);
        txt_user_height = findViewById(R.id.tv_height);
        txt_user_weight = findViewById(R.id.tv_weight);
        txt_user_blood_type = findViewById(R.id.tv_blood_type);
        btn_edit = findViewById(R.id.btn_edit);
        imageView = findViewById(R.id.img_profile);
    }

    @Override
    public void onBackPressed(){
        // Same back handling as the manual screen, with a slide animation before finishing.
        super.onBackPressed();
        startActivity(new Intent(UserProfileActivity.this,HomeActivity.class));
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_profile);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.user_information));
        findId();

        SharedPreferences sharedPreferences = getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE);
        Gson gson = new Gson();
        // The in-memory copy wins, and the stored JSON is read only when the map has no USER
        // entry. A missing USERRES defaults to the text "null", which Gson parses to null, so the
        // views stay unfilled.
        user = (User) CustomeUtil.getMap().get("USER");
        if(user == null){
            user = gson.fromJson(sharedPreferences.getString("USERRES", "null"), User.class);
        }
        if (user != null) {
            txt_user_name.setText(user.getName());
            // The two height fields combine into text like "5 ft 7 inches"; weight gets the " lbl"
            // suffix as written.
            txt_user_height.setText(user.getHeightFeet()+" ft "+user.getHeightInch()+" inches");
            txt_user_weight.setText(user.getWeight()+" lbl");
            txt_user_blood_type.setText(user.getBlood());
            // The photo is a Base64 string decoded to bytes and handed to Glide; with no image,
            // the view keeps its layout default.
            if(user.getUserImage() !=null){
                byte[] selectedImage = Base64.decode(user.getUserImage(), Base64.DEFAULT);
                Glide.with(this).load(selectedImage).into(imageView);
            }

           }


        // Puts the user, possibly null, back into the shared map for the edit screen, then
        // finishes this screen once the edit screen is started.
        btn_edit.setOnClickListener(v->{
            CustomeUtil.getMap().put("USER", user);

            startActivity(new Intent(UserProfileActivity.this, EditUserProfileActivity.class));
            finish();
        });

    }
}
