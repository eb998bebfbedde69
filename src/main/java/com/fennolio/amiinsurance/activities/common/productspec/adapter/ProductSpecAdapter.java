/*
 * Binds a mixed list of MainCategory and SubCategory objects to cards, each with a title, an HTML
 * body in a WebView and a section image. Every bind takes the name texts and photos from the
 * object, picks Myanmar or English from localLan and switches the resource locale. It then writes
 * the matching text, wrapped in HTML that embeds that language's font. When useCache is true, a
 * CustomWebViewClient hides the card's views until its page finishes; the adapter shows one
 * loading dialog on the first page start, and it is dismissed on finish. The view type and the id
 * both equal the position, so each row keeps its own holder.
 */
package com.fennolio.amiinsurance.activities.common.productspec.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.Language;
import com.fennolio.amiinsurance.model.productspec.MainCategory;
import com.fennolio.amiinsurance.model.productspec.NameText;
import com.fennolio.amiinsurance.model.productspec.PhotoImage;
import com.fennolio.amiinsurance.model.productspec.SubCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductSpecAdapter extends RecyclerView.Adapter<ProductSpecAdapter.MyViewHolder> {

    private Context mContext;
    private List<?> objectList;
    /**
     * One dialog is shared by all web clients of this adapter; each finished page dismisses it if
     * it is still showing.
     */
    private SweetAlertDialog sweetAlertDialog;
    boolean useCache = true;
    String localLan;
    /**
     * Set false after the first dialog is shown, so each adapter shows at most one loading dialog.
     */
    boolean showLoadingDialog = true;

    /**
     * Looks up the card's views once per inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        WebView contentWebView;
        ImageView titleImage, contentImage,baseImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            contentWebView = itemView.findViewById(R.id.wb_content_text);
            titleImage = itemView.findViewById(R.id.title_imageView);
            contentImage = itemView.findViewById(R.id.content_image);
            baseImage = itemView.findViewById(R.id.baseImage);
            LinearLayout layoutRight = itemView.findViewById(R.id.layout_right);
        }
    }

    public ProductSpecAdapter(Context mContext, List<?> objectList,boolean useCache,String localLan) {
        this.mContext = mContext;
        this.objectList = objectList;
        this.useCache = useCache;
        this.localLan = localLan;
        // Works with getItemId returning the position, which gives each row a fixed id.
        setHasStableIds(true);
    }

    /**
     * From Android N on, it sets the locale on the context's own configuration. Earlier versions
     * write the locale field of the application resources. It runs on every bind.
     */
    public void changeLocale(String lang) {
        Locale locale;
        Resources resources = mContext.getApplicationContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Configuration config = mContext.getResources().getConfiguration();
            locale = Locale.forLanguageTag(lang);
            config.setLocale(locale);
            mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
            mContext.createConfigurationContext(config);

        } else {
            Configuration config = resources.getConfiguration();
            locale = new Locale(lang);
            config.locale = locale;
            resources.updateConfiguration(config, displayMetrics);
        }
        System.out.println("Local is " + mContext.getResources().getConfiguration().locale);
    }

    @Override
    public int getItemViewType(int position) {
        // With the position as view type, no holder is ever reused for another position, so each
        // row inflates its own card and WebView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Both lists start empty, so an object of neither type binds no text and no image.
        List<NameText> nameTextList = new ArrayList<>();
        List<PhotoImage> photoImageList = new ArrayList<>();
        TextView title = holder.titleText;
        WebView content = holder.contentWebView;
        ImageView sectionImage = holder.titleImage;
        ImageView contentImage = holder.contentImage;
        ImageView baseImage = holder.baseImage;

        content.setBackgroundColor(Color.TRANSPARENT);
        WebSettings mWebSettings = content.getSettings();
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // These WebView settings are applied again on every bind.
        mWebSettings.setDefaultFontSize(30);

        // When useCache is false, no client is set and the default cache mode stays, so no loading
        // dialog appears and nothing is hidden.
        if (useCache) {
            content.setWebViewClient(new CustomWebViewClient(title, sectionImage, contentImage, baseImage));
            content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        Object object = objectList.get(position);
        if (object instanceof MainCategory) {
            MainCategory mainCategory = (MainCategory) object;
            nameTextList = (mainCategory.getNameTextList());
            photoImageList = mainCategory.getPhotoImageList();

            title.setGravity(Gravity.CENTER);

        } else if (object instanceof SubCategory) {

            SubCategory subCategory = (SubCategory) object;
            nameTextList = subCategory.getNameTextList();
            photoImageList = subCategory.getPhotoImageList();

            title.setGravity(Gravity.START);

        }
        Language language;
        // Only "my" selects Myanmar. Any other code is rewritten to "en" in the field, so later
        // binds see "en".
        if (localLan.equals("my")) {
            language = Language.MYANMAR;
        }else{
            localLan = "en";
            language = Language.ENGLISH;

        }
        changeLocale(localLan);


        // Every name text in the chosen language sets the title and body, so the last match wins.
        // If none match, the card keeps whatever the views already held.
        for (NameText nameText : nameTextList) {

            Typeface typeface = null;
            if (nameText.getLanguage().equals(language)){
                title.setText(Html.fromHtml(nameText.getName()));
                if (localLan.equals("my")){
                    typeface = MyApplication.typefaceManager.getPyidaungsu();
                    title.setTypeface(typeface);
                    // The body is wrapped with an @font-face rule that points at the font in the
                    // app's assets, with text justified.
                    content.loadDataWithBaseURL(null, "<html>" +
                            "<head><style>@font-face {font-family: 'pyidaungsu';src: url('file:///android_asset/fonts/pyidaungsu.ttf');}" +
                            "body {font-family: 'pyidaungsu';}" +
                            "</style></head>" +
                            "<body style=\"font-family: pyidaungsu;" +
                            "text-align:justify" + "\">"
                            + nameText.getContent() + "</body></html>", "text/html", "UTF-8", "");
                }else {
                    typeface = MyApplication.typefaceManager.getFutult();
                    title.setTypeface(typeface);
                    content.loadDataWithBaseURL(null, "<html>" +
                            "<head><style>@font-face {font-family: 'futult';src: url('file:///android_asset/fonts/futult.ttf');}" +
                            "body {font-family: 'futult';}" +
                            "</style></head>" +
                            "<body style=\"font-family: futult;" +
                            "text-align:justify" + "\">"
                            + nameText.getContent() + "</body></html>", "text/html", "UTF-8", "");
                }
            }
        }

        // An image path holds bytes as bracketed, comma-separated signed decimals; for example
        // "[1,-2]" becomes the bytes 1 and -2, which BitmapFactory then decodes. Each photo
        // overwrites the same ImageView, so the last one shown wins.
        if (photoImageList != null) {
            for (PhotoImage photoImage : photoImageList) {

                // The literal text "null" or an empty path falls back to the default drawable.
                if (!photoImage.getImagePath().equals("null") && !photoImage.getImagePath().isEmpty()) {
                    final String imageStr = photoImage.getImagePath();

                    // Byte.parseByte accepts only values from -128 to 127 with no spaces; anything
                    // else throws.
                    String[] byteValues = imageStr.replace("[", "").replace("]", "").split(",");
                    byte[] bytes = new byte[byteValues.length];

                    for (int i = 0, len = bytes.length; i < len; i++) {
                        bytes[i] = Byte.parseByte(byteValues[i]);
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                    sectionImage.setVisibility(View.VISIBLE);
                    sectionImage.setImageBitmap(bitmap);

                } else {
                    //Set Default AMI Image
                    sectionImage.setVisibility(View.VISIBLE);
                    sectionImage.setImageDrawable(mContext.getDrawable(R.drawable.ami));
                }
            }
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_spec_cards_layout, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return objectList.size();
    }

    /**
     * Controls one card's visibility around its page load; the constructor hides the card's views
     * at once.
     */
    class CustomWebViewClient extends WebViewClient {

        TextView titleText;
        ImageView titleImage, contentImage,baseImage;

        public CustomWebViewClient(TextView titleText, ImageView titleImage, ImageView contentImage,ImageView baseImage) {
            this.titleText = titleText;
            this.titleImage = titleImage;
            this.contentImage = contentImage;
            this.baseImage = baseImage;
            hideData();
        }

        public void hideData() {
            titleText.setVisibility(View.GONE);
            titleImage.setVisibility(View.GONE);
            contentImage.setVisibility(View.GONE);
            baseImage.setVisibility(View.GONE);
        }

        public void showData() {
            titleText.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.VISIBLE);
            contentImage.setVisibility(View.VISIBLE);
            baseImage.setVisibility(View.VISIBLE);
        }

        /**
         * Reveals the card once its HTML is laid out, and closes the shared dialog if it is still
         * showing.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showData();
            if (sweetAlertDialog.isShowing()) {
                sweetAlertDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Only the first page start on this adapter shows the dialog.
            if (showLoadingDialog) {
                sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.show();
                sweetAlertDialog.setTitleText(mContext.getResources().getString(R.string.loading));
                // This cast requires the adapter's context to be a CommonActivity.
                CommonActivity commonActivity = (CommonActivity) mContext;
                commonActivity.setTypeFaceToDialog(sweetAlertDialog);
                showLoadingDialog = false;
            }
        }

        /**
         * Every link is loaded in the same WebView rather than being handed to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


}
