/*
 * Shows product FAQ groups stored in the local SQLite tables PRODUCTFAQ, FAQ and PRODUCT for the
 * device language, and lets a swipe-to-refresh replace them with the server's list. onCreate must
 * run intializedId first, so the database and views exist, and then bindData. bindData calls
 * findAll, which builds one ProductFAQ per stored row, joins in its Product through
 * findProductByid and its questions through getData, then hands the list to a new adapter. When a
 * connection exists, a refresh calls sysnceData, which fetches through Retrofit, rewrites both
 * tables in one transaction and rebinds from the database.
 */
package com.fennolio.amiinsurance.activities.common;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.adapter.ProductFAQAdapter;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.common.Language;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.model.faq.Faq;
import com.fennolio.amiinsurance.model.faq.ProductFAQ;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductFAQActivity extends CommonActivity {
    /**
     * Rebuilt from scratch by every findAll call and handed to each new adapter.
     */
    private List<ProductFAQ> productFAQList;
    /**
     * Shared scratch list that every getData call replaces with a new one.
     */
    private List<Faq> faqList;
    /**
     * Opened once in intializedId; every query and write in this activity goes through it.
     */
    private SQLiteDatabase database;
    private ProductFAQAdapter productFAQAdapter;
    private RecyclerView activity_productfaq_lv_product_faq;
    private SwipeRefreshLayout activity_productfaq_swipelayout_faq;
    private SweetAlertDialog sweetAlertDialog;

    @Override
    public void onBackPressed() {
        // After the default back handling, HomeActivity is started explicitly with a slide
        // animation and this screen is finished.
        super.onBackPressed();
        Intent intent = new Intent(ProductFAQActivity.this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_productfaq);
        super.onCreate(savedInstanceState);
        // Must come before bindData: findAll needs the database and bindData needs the
        // RecyclerView found here.
        intializedId();
        changeMenuTitle(getString(R.string.nav_faq));
        bindData();

        activity_productfaq_swipelayout_faq.setOnRefreshListener(() -> {
            // Offline only when both the general and the Wi-Fi checks report no connection.
            if (!MyApplication.getConnectivityHelper().isConnected() && !MyApplication.getConnectivityHelper().isWifiConnected()) {
                sweetAlertDialog = new SweetAlertDialog(ProductFAQActivity.this);
                sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
                sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                sweetAlertDialog.setConfirmClickListener(dialog -> dialog.dismiss());
                sweetAlertDialog.show();

                // The dialog's title and button are looked up after show(), when its views exist,
                // so the Myanmar typeface can be applied.
                TextView textView = sweetAlertDialog.findViewById(R.id.title_text);
                textView.setTypeface(MyApplication.typefaceManager.getZawgyiOne());

                Button button = sweetAlertDialog.findViewById(R.id.confirm_button);
                button.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
                // No request is made on this path, so the spinner has to be stopped here.
                activity_productfaq_swipelayout_faq.setRefreshing(false);
            } else {
                // The spinner keeps turning until one of the Retrofit callbacks stops it.
                sysnceData();
            }
        });

    }

    private void bindData() {
        // Each call creates a fresh adapter on a freshly read list, so a refresh swaps out the
        // whole list.
        findAll();
        productFAQAdapter = new ProductFAQAdapter(this, productFAQList);
        activity_productfaq_lv_product_faq.setLayoutManager(new LinearLayoutManager(ProductFAQActivity.this));
        activity_productfaq_lv_product_faq.setHasFixedSize(true);
        activity_productfaq_lv_product_faq.setAdapter(productFAQAdapter);
        productFAQAdapter.notifyDataSetChanged();
    }

    private void intializedId() {

        activity_productfaq_lv_product_faq = findViewById(R.id.lv_product_faq);
        activity_productfaq_swipelayout_faq = findViewById(R.id.swipelayout_faq);
        database = getDataBase();
    }

    private void findAll() {
        // Locale language "my" selects Language.MYANMAR; any other code, for example "en" or "fr",
        // selects ENGLISH.
        String language = getResources().getConfiguration().locale.getLanguage();
        productFAQList = new ArrayList<>();
        Cursor cursor;
        String query = "SELECT * FROM PRODUCTFAQ WHERE LANGUAGE  ='" + (language.equals("my") ? Language.MYANMAR : Language.ENGLISH) + "' ORDER BY PRODUCTID";
        cursor = database.rawQuery(query, null);
        // On an empty result the cursor is already after the last row, so the loop is skipped and
        // the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String id = cursor.getString(cursor.getColumnIndex("ID"));
            String title = cursor.getString(cursor.getColumnIndex("TITLE"));
            String productId = cursor.getString(cursor.getColumnIndex("PRODUCTID"));
            String image = cursor.getString(cursor.getColumnIndex("IMAGE"));
            String rowLanguage = cursor.getString(cursor.getColumnIndex("LANGUAGE"));
            int version = cursor.getInt(cursor.getColumnIndex("VERSION"));
            // LANGUAGE must hold an exact Language constant name or valueOf throws; each row runs
            // two further queries, one for its product and one for its questions.
            productFAQList.add(new ProductFAQ(id, title, image, Language.valueOf(rowLanguage), findProductByid(productId), getData(Language.valueOf(rowLanguage), id), version));
            cursor.moveToNext();
        }
    }

    /**
     * Fills only id, name, base amount and premium rate type; when no PRODUCT row matches, an
     * empty Product is returned.
     */
    private Product findProductByid(String id) {
        Product product = new Product();
        Cursor cursor = database.rawQuery("SELECT * FROM PRODUCT WHERE ID = ?", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            product.setId(cursor.getString(cursor.getColumnIndex("ID")));
            product.setName(cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME")));
            product.setBasedAmount(cursor.getDouble(cursor.getColumnIndex("BASEDAMOUNT")));
            // PREMIUMRATETYPE must name a PremiumRateType constant, or valueOf throws.
            product.setPremiumRateType(PremiumRateType.valueOf(cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE"))));
            cursor.moveToNext();
        }
        return product;

    }

    public void sysnceData() {
        // enqueue returns at once; Retrofit on Android runs these callbacks on the main thread, so
        // they can touch views and the database handle directly.
        Call<List<ProductFAQ>> call = RetrofitClient.getApiService().getFAQList();
        call.enqueue(new Callback<List<ProductFAQ>>() {
            @Override
            public void onResponse(Call<List<ProductFAQ>> call, Response<List<ProductFAQ>> response) {
                System.out.println("Response code is " + response.code());
                if (response.isSuccessful()) {
                    List<ProductFAQ> productFAQList = response.body();

                    // Both tables are emptied before the new rows are written: PRODUCTFAQ here,
                    // and FAQ at the start of insertAll. One outer transaction keeps the stored
                    // rows when a row cannot be read or decoded.
                    database.beginTransaction();
                    deleteAll();

                    try {
                        insertAll(productFAQList);
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorDialog(getString(R.string.server_error_common));
                    } finally {
                        database.endTransaction();
                    }
                    // Runs after either commit or rollback, so the list shows whatever the tables
                    // hold at that point.
                    bindData();
                    // getData replaces faqList on every call, so this size is that of the last
                    // group read by findAll; null when there is none.
                    System.out.println("Size is " + (faqList == null ? 0 : faqList.size()));
                } else {
                    // A non-2xx response leaves both tables untouched.
                    showErrorDialog(getString(R.string.server_error_common));
                }
                activity_productfaq_swipelayout_faq.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<ProductFAQ>> call, Throwable t) {
                // Network or response-conversion failures land here, with the stored rows
                // unchanged.
                showErrorDialog("Server error");
                activity_productfaq_swipelayout_faq.setRefreshing(false);
            }
        });

    }


    /**
     * When called inside sysnceData's transaction, this nested one is committed only if that outer
     * transaction is marked successful.
     */
    public void deleteAll() {
        database.beginTransaction();

        database.execSQL("DELETE FROM PRODUCTFAQ");
        database.setTransactionSuccessful();
        database.endTransaction();
        System.out.println("Delete success PRODUCTFAQ");
    }

    private void deleteFaq() {
        database.beginTransaction();
        database.execSQL("DELETE FROM FAQ");
        database.setTransactionSuccessful();
        database.endTransaction();
        System.out.println("Delete success FAQ");

    }

    /**
     * Returns the questions of one group sorted by CODENO ascending, and leaves the same list in
     * faqList.
     */
    public List<Faq> getData(Language language, String productFAQId) {
        Cursor c = database.rawQuery("SELECT * FROM FAQ WHERE LANGUAGE = ? AND PRODUCTFAQID = ? order by CODENO asc ",
                new String[]{String.valueOf(language), String.valueOf(productFAQId)});
        faqList = new ArrayList<>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Faq faq = new Faq();
            faq.setId(c.getString(c.getColumnIndex("ID")));
            faq.setAnswer(c.getString(c.getColumnIndex("ANSWER")));
            faq.setQuestion(c.getString(c.getColumnIndex("QUESTION")));
            faq.setCodeNo(c.getString(c.getColumnIndex("CODENO")));
            faq.setLanguage(c.getString(c.getColumnIndex("LANGUAGE")));
            faq.setVersion(c.getInt(c.getColumnIndex("VERSION")));

            faqList.add(faq);
            c.moveToNext();
        }
        return faqList;
    }


    /**
     * Child FAQ rows for each item are written before its PRODUCTFAQ row. Every row is written in
     * its own transaction, nested in the caller's. Titles are URL-decoded, so "Life%20Plan" and
     * "Life+Plan" are both stored as "Life Plan". A malformed "%" sequence makes URLDecoder throw
     * IllegalArgumentException.
     */
    private void insertAll(List<ProductFAQ> dataList) throws UnsupportedEncodingException {
        // FAQ rows are removed inside the caller's transaction, so a later failure restores them.
        deleteFaq();

        for (ProductFAQ item : dataList) {
            String query = "INSERT INTO PRODUCTFAQ(ID,TITLE,PRODUCTID,IMAGE,LANGUAGE,VERSION)" +
                    " VALUES (?, ?, ?, ?, ?, ?)";
            // Values are bound as arguments so quotes in server text cannot break the statement
            Object[] args = new Object[]{
                    String.valueOf(item.getId()),
                    URLDecoder.decode(item.getTitle(), "UTF-8"),
                    String.valueOf(item.getProduct().getId()),
                    String.valueOf(item.getImage()),
                    String.valueOf(item.getLanguage()),
                    String.valueOf(item.getVersion())};
            // Child rows are keyed by this item's id, the same value getData later filters on.
            insertData(item.getFaqList(), item.getId());

            database.beginTransaction();
            database.execSQL(query, args);
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        System.out.println("Success");
    }

    /**
     * Questions and answers are URL-decoded and every other value is stored as its String.valueOf
     * text; PRODUCTFAQID links each row to its parent group.
     */
    public void insertData(List<Faq> itemList, String productFAQId) throws UnsupportedEncodingException {
        for (Faq item : itemList) {
            String query = "INSERT INTO FAQ(ID,QUESTION,ANSWER,CODENO,LANGUAGE,PRODUCTFAQID,VERSION)" +
                    " VALUES (?, ?, ?, ?, ?, ?, ?)";
            Object[] args = new Object[]{
                    String.valueOf(item.getId()),
                    URLDecoder.decode(item.getQuestion(), "UTF-8"),
                    URLDecoder.decode(item.getAnswer(), "UTF-8"),
                    String.valueOf(item.getCodeNo()),
                    String.valueOf(item.getLanguage()),
                    String.valueOf(productFAQId),
                    String.valueOf(item.getVersion())};
            // Each row is its own nested transaction, so only the outer transaction decides
            // whether the rows are kept.
            database.beginTransaction();
            database.execSQL(query, args);
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        System.out.println("Success");
    }
}
