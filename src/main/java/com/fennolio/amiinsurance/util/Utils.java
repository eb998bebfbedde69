/*
 * Binds a LibraryObject (image resource, title, content) into an item view. setupItem finds three
 * child views by id and fills them with the item's text and image. It picks fonts from the shared
 * TypefaceManager based on the current language, then sizes the image square according to the
 * screen's diagonal in inches.
 */
package com.fennolio.amiinsurance.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;

public class Utils {


    /**
     * Plain holder for one item; content can be set only through the constructor.
     */
    public static class LibraryObject {
        private int mRes;
        private String mTitle;
        private String mContent;

        public LibraryObject(int res, String title, String content) {
            this.mRes = res;
            this.mTitle = title;
            this.mContent = content;
        }


        public int getRes() {
            return mRes;
        }

        public String getTitle() {
            return mTitle;
        }


        public String getmContent() {
            return mContent;
        }

        public void setRes(int mRes) {
            this.mRes = mRes;
        }

        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }
    }


    /**
     * The view must contain txt_title, img_item and txt_content, or the setText calls throw
     * NullPointerException. MyApplication.typefaceManager must be set up before this is called.
     */
    public static void setupItem(View view, LibraryObject item, Context context) {

        String language = context.getResources().getConfiguration().locale.getLanguage();
        TextView txtTitle = view.findViewById(R.id.txt_title);
        ImageView imgItem = view.findViewById(R.id.img_item);
        TextView txtContent = view.findViewById(R.id.txt_content);

        txtTitle.setText(item.getTitle());

        txtContent.setText(item.getmContent());
        Typeface contentTypeface;
        // For Burmese ("my"), title and content both use Zawgyi in its normal style; any other
        // language uses Futult, with the title in bold.
        if (language.equals("my"))

        {
            txtTitle.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            contentTypeface = (MyApplication.typefaceManager.getZawgyiOne());
        } else {
            txtTitle.setTypeface(MyApplication.typefaceManager.getFutult(), Typeface.BOLD);
            contentTypeface = (MyApplication.typefaceManager.getFutult());
        }

        txtContent.setTypeface(contentTypeface);

        imgItem.setImageResource(item.getRes());


        // Screen diagonal in inches, based on the logical density
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Treats density times 160 as the screen dpi. For example, density 2.0 gives 320, and a
        // 720x1280 screen gives 2.25² + 4² = 21.06, so about 4.59 inches, which falls in the
        // middle band.
        double dpi = dm.density * 160.0F;
        double x = Math.pow(dm.widthPixels / dpi, 2);
        double y = Math.pow(dm.heightPixels / dpi, 2);
        double screenInches = Math.sqrt(x + y);
        // The literal "inches: {}" is passed as the log tag and the size as the message.
        Log.i("inches: {}", screenInches + "");


        // for small screen
        if (screenInches < 4.3) {
            int widthInPx = (int) CommonActivity.convertDpToPixel(110.0F, context);
            int heightInPx = (int) CommonActivity.convertDpToPixel(110.0F, context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthInPx, heightInPx);
            imgItem.setLayoutParams(layoutParams);
        } else if (screenInches >= 4.3 && screenInches <= 7) {
            int widthInPx = (int) CommonActivity.convertDpToPixel(150.0F, context);
            int heightInPx = (int) CommonActivity.convertDpToPixel(150.0F, context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthInPx, heightInPx);
            imgItem.setLayoutParams(layoutParams);
        } else if (screenInches > 7) {
            int widthInPx = (int) CommonActivity.convertDpToPixel(200.0F, context);
            int heightInPx = (int) CommonActivity.convertDpToPixel(200.0F, context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthInPx, heightInPx);
            imgItem.setLayoutParams(layoutParams);
        }


    }
}
