/*
 * Shows the user's card. onCreate fills the name and NRC from the saved User and encodes the
 * user's policy number as a QR bitmap inside a dialog that is built only once. It also wires two
 * rows to open the policy list and the claim workflow. onClickShowQR only shows that prebuilt
 * dialog, so it relies on onCreate having run first. Pressing back always leads to HomeActivity
 * and closes this screen.
 */
package com.fennolio.amiinsurance.activities.common.mycard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.PolicyListActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.User;
import com.google.zxing.WriterException;

public class MyCardActivity extends CommonActivity {

    private TextView activity_my_card_txt_user_name;
    private TextView activity_my_card_txt_nrc;
    private LinearLayout activity_my_card_layout_claim;
    private LinearLayout activity_my_card_layout_detail;
    /**
     * Log tag used only when QR encoding fails.
     */
    private String TAG = "GenerateQRCode";
    /**
     * Holds the encoded QR image; it stays null if encoding throws.
     */
    private Bitmap bitmap;

    public String qrString;
    private QRGEncoder qrgEncoder;

    private androidx.appcompat.app.AlertDialog dialog;


    /**
     * Must run after setContentView so that the ids resolve inside activity_my_card.
     */
    public void intializedId(){
        activity_my_card_txt_user_name = findViewById(R.id.txt_user_name);
        activity_my_card_txt_nrc = findViewById(R.id.txt_nrc);
        activity_my_card_layout_claim = findViewById(R.id.layout_claim);
        activity_my_card_layout_detail = findViewById(R.id.layout_detail);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(MyCardActivity.this, HomeActivity.class));
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        finish();
    }

    /**
     * Shows the QR dialog built in onCreate; touching outside does not close it, so the cancel
     * button is the way to dismiss it.
     */
    public void onClickShowQR(View v){
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_card);
        super.onCreate(savedInstanceState);
        intializedId();

        changeMenuTitle(getString(R.string.nav_mycard));
        User user = getSavedUser();
        activity_my_card_txt_user_name.setText(user.getName());
        activity_my_card_txt_nrc.setText(user.getNrc());
        // The QR code carries the policy number, not the name or NRC shown on screen.
        qrString = user.getPolicyNo();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because setView attaches it to the dialog later.
        View dialogView = inflater.inflate(R.layout.dialog_layout, null);

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        int width = point.x;
        int height = point.y;

        // The QR side is three quarters of the shorter screen side, e.g. 1080x1920 gives 1080*3/4
        // = 810 px; integer division truncates, so 1081 also gives 810.
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;

        // Encodes qrString as text, with no extra bundle, into a square bitmap of the computed
        // size.
        qrgEncoder = new QRGEncoder(qrString, null, "TEXT_TYPE", smallerDimension);

        ImageView ivQR = dialogView.findViewById(R.id.img_qr);
        ImageButton imgBtnCancel = dialogView.findViewById(R.id.btnCancel);
        try {
            bitmap = qrgEncoder.encodeAsBitmap();
            ivQR.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.v(TAG, e.toString());
        }


        dialog = new AlertDialog.Builder(MyCardActivity.this)
                .setView(dialogView)
                .create();
        // A transparent window background means only the drawing in dialog_layout is visible
        // around the QR image.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.color_transparent)));
        dialog.setCanceledOnTouchOutside(false);

        // The lambda reads the dialog field, which was assigned just above, so it dismisses this
        // same dialog.
        imgBtnCancel.setOnClickListener(view -> dialog.dismiss());

        // Opens the policy list without finishing this screen, so back returns here.
        activity_my_card_layout_detail.setOnClickListener(view -> {
            startActivity(new Intent(MyCardActivity.this, PolicyListActivity.class));
            overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        });

        activity_my_card_layout_claim.setOnClickListener(view -> {
            startActivity(new Intent(MyCardActivity.this, ClaimWorkFlowActivity.class));
            overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        });
    }
}
