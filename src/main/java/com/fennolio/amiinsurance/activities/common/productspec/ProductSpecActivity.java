/*
 * Shows product specification cards for the product ids that the shared map holds under
 * "PRODUCTLIST", read from the local SQLite store through ProductSpecDAO. onCreate reads that
 * list, the chosen class name and the insurance type. It hides the calculator button for four
 * products, then binds the stored data with useCache true. A pull-to-refresh checks connectivity
 * and then calls sysncData, which fetches the main categories from the server, writes the newer
 * ones on a worker thread and rebinds from the database with useCache false. The calculator and
 * call buttons route on the class name and insurance type read in onCreate.
 */
package com.fennolio.amiinsurance.activities.common.productspec;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.productspec.adapter.ProductSpecAdapter;
import com.fennolio.amiinsurance.activities.insurance.farmer.FarmerActivity;
import com.fennolio.amiinsurance.activities.insurance.fire.FireMenuActivity;
import com.fennolio.amiinsurance.activities.insurance.health.HealthPlanActivity;
import com.fennolio.amiinsurance.activities.insurance.life.endowment.EndowmentLifeOneActivity;
import com.fennolio.amiinsurance.activities.insurance.life.grouplife.GroupLifeActivity;
import com.fennolio.amiinsurance.activities.insurance.motor.MotorMenuActivity;
import com.fennolio.amiinsurance.activities.insurance.pa.PersonalAccidentOneActivity;
import com.fennolio.amiinsurance.activities.insurance.shortTerm.ShortTermOneActivity;
import com.fennolio.amiinsurance.activities.insurance.snakebite.SnakeBiteActivity;
import com.fennolio.amiinsurance.activities.insurance.sportman.SportManAcivity;
import com.fennolio.amiinsurance.activities.insurance.travel.TravelMenuActivity;
import com.fennolio.amiinsurance.common.ProductSpecVersionChecker;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.productspecDAO.ProductSpecDAO;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.productspec.MainCategory;
import com.fennolio.amiinsurance.model.productspec.NameText;
import com.fennolio.amiinsurance.model.productspec.SubCategory;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import su.j2e.rvjoiner.JoinableAdapter;
import su.j2e.rvjoiner.RvJoiner;

public class ProductSpecActivity extends CommonActivity {

    /**
     * Both lists are replaced on every rebindData; subCategoryList is the flattened subcategories
     * of the main categories found.
     */
    private List<MainCategory> mainCategoryList;
    private List<SubCategory> subCategoryList;
    private RecyclerView activity_product_spec_recycler_view_product;
    private SwipeRefreshLayout activity_product_spec_swipelayout_product;
    /**
     * Product id from the intent extra "CLASSNAME"; it decides whether the calculator button is
     * hidden and which screen it opens.
     */
    private String className;
    /**
     * Device language code handed to every adapter; the adapter treats "my" as Myanmar and
     * anything else as English.
     */
    private String localLan;
    /**
     * Product ids whose categories are loaded from the database and accepted from the server.
     */
    private List<String> classNameList;
    /**
     * Read from the shared map under "INSURANCE_TYPE"; only onClickCallPhone uses it.
     */
    private String insuranceType;

    private SweetAlertDialog sweetAlertDialog;

    private SQLiteDatabase database;

    private ProductSpecDAO productSpecDAO;

    /**
     * Each of the four listed class names maps to a case that hides the calculator fab. Any other
     * name leaves caseNum at -1, which matches no case, so the button stays visible.
     */
    private void goneCalculateBtn() {

        int caseNum = -1;
        switch (className) {
            case "PRODUCT_CARGO_MARINE":
                caseNum = 0;
                break;
            case "PRODUCT_CASHIN_SAFE":
                caseNum = 1;
                break;
            case "PRODUCT_CASHIN_TRANSIT":
                caseNum = 2;
                break;
            case "PRODUCT_FIDELITY":
                caseNum = 3;
                break;
        }
        switch (caseNum) {
            case 0:
            case 3:
            case 1:
            case 2:
                findViewById(R.id.fab_calculator).setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Needs the layout already set so the two views can be found, and must run before rebindData,
     * which reads from productSpecDAO.
     */
    private void initializedId() {

        activity_product_spec_swipelayout_product = findViewById(R.id.swipelayout_product);
        activity_product_spec_recycler_view_product = findViewById(R.id.recycler_view_product);
        database = getDataBase();
        productSpecDAO = new ProductSpecDAO(database);
    }

    /**
     * Builds one adapter over the main categories and one over all their subcategories, joined so
     * every main card comes first and every sub card follows. For example, ids A and B with two
     * subcategories each give rows A, B, A1, A2, B1, B2. Ids with no stored category are skipped.
     * useCache is passed on: when true, each card stays hidden behind a loading dialog until its
     * page finishes.
     */
    private void rebindData(boolean useCache) {
        subCategoryList = new ArrayList<>();
        mainCategoryList = new ArrayList<>();

        for (String className : classNameList) {
            MainCategory mainCategory = productSpecDAO.findAll(className);
            if (mainCategory != null) {
                mainCategoryList.add(mainCategory);
            }
        }
        for (MainCategory mainCategory : mainCategoryList) {
            if (mainCategory != null)
                subCategoryList.addAll(mainCategory.getSubCategoryList());
        }

        ProductSpecAdapter mainCategoryAdapter = new ProductSpecAdapter(ProductSpecActivity.this, mainCategoryList,useCache,localLan);
        ProductSpecAdapter subCategoryAdapter = new ProductSpecAdapter(ProductSpecActivity.this, subCategoryList,useCache,localLan);

        mainCategoryAdapter.notifyDataSetChanged();
        subCategoryAdapter.notifyDataSetChanged();

        // RvJoiner lets the single RecyclerView show both adapters as one list.
        RvJoiner rvJoiner = new RvJoiner();
        rvJoiner.add(new JoinableAdapter(mainCategoryAdapter));
        rvJoiner.add(new JoinableAdapter(subCategoryAdapter));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProductSpecActivity.this);
        activity_product_spec_recycler_view_product.setLayoutManager(linearLayoutManager);
        activity_product_spec_recycler_view_product.setAdapter(rvJoiner.getAdapter());
        // Keeps up to nine off-screen rows bound, so scrolling back to them does not reload their
        // WebViews.
        activity_product_spec_recycler_view_product.setItemViewCacheSize(9);
    }

    /**
     * Snapshots the stored versions before the request: category id to version, and name text id
     * to version. The worker thread compares server data against these maps.
     */
    private void sysncData() {

        Map mainCategoryVersions = Stream.of(productSpecDAO.findAllMainCategoryVersion()).collect(Collectors.toMap(MainCategory::getId,MainCategory::getVersion));
        Map nameTextVersions = Stream.of(productSpecDAO.findAllNameTextVersion()).collect(Collectors.toMap(NameText::getId,NameText::getVersion));

        // Retrofit runs the call asynchronously and delivers both callbacks on the main thread, so
        // the views can be touched there directly.
        retrofit2.Call<List<MainCategory>> call = RetrofitClient.getApiService().getMainCategoryList();
        call.enqueue(new Callback<List<MainCategory>>() {
            @Override
            public void onFailure(retrofit2.Call<List<MainCategory>> call, Throwable t) {
                // On a network failure the dialog is shown and the spinner stopped, with no
                // rebind, so the current list stays as it is.
                showErrorDialog(getString(R.string.server_error_common));
                activity_product_spec_swipelayout_product.setRefreshing(false);
            }

            @Override
            public void onResponse(retrofit2.Call<List<MainCategory>> call, Response<List<MainCategory>> response) {
                System.out.println("Response code is " + response.code());
                if (response.isSuccessful()) {
                    List<MainCategory> mainCategoryList = response.body();

                    // The database writes run on a new thread so the main thread is not blocked by
                    // the transactions.
                    new Thread(() -> {
                        try {
                            // Only server categories whose product id is in classNameList are
                            // considered. A newer version replaces the whole main category in
                            // one transaction, so one that can't be stored keeps the old. An
                            // equal version updates only the name texts that
                            // ProductSpecVersionChecker reports. An older version is ignored. A
                            // category with no stored version is new and is stored whole.
                            for (MainCategory mainCategory : mainCategoryList) {

                                for (String className : classNameList) {
                                    if (mainCategory.getProduct().getId().equals(className)){
                                        // A missing stored version (null) means the category is
                                        // new. Otherwise the stored value is unboxed from the raw
                                        // map for the comparison.
                                        if (mainCategoryVersions.get(mainCategory.getId()) == null || mainCategory.getVersion() > (Integer) mainCategoryVersions.get (mainCategory.getId())) {
                                            productSpecDAO.updateMainCategories(Collections.singletonList(mainCategory));
                                        }else if (mainCategory.getVersion() == (Integer) mainCategoryVersions.get (mainCategory.getId())) {

                                            List<NameText> nameTextList = ProductSpecVersionChecker.getNewNameTexts(mainCategory, nameTextVersions);
                                            if (!nameTextList.isEmpty()) {
                                                productSpecDAO.updateNameTexts(nameTextList);
                                            }

                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // An exception stops the remaining categories, but the code after the
                            // catch still stops the spinner and rebinds whatever was written.
                            e.printStackTrace();
                        }
                        // The writes run off the main thread; the spinner stops and the list is
                        // rebound back on it once they are done.
                        runOnUiThread(() -> {
                            activity_product_spec_swipelayout_product.setRefreshing(false);
                            rebindData(false);
                        });
                    }).start();
                    // Returning here skips the shared tail below, so a successful response rebinds
                    // only once, after its writes.
                    return;

                } else {
                    showErrorDialog(getString(R.string.server_error_common));
                }

                // The spinner stops and the list is rebound from the database on every response,
                // successful or not (a successful one above, once its writes are done). Failed
                // responses therefore show whatever is stored locally.
                activity_product_spec_swipelayout_product.setRefreshing(false);
                rebindData(false);
            }
        });
    }

    /**
     * Opens the calculator screen for the current className and then applies the slide transition.
     */
    public void onClickCalculator(View v) {

        Intent intent = null;

        switch (className) {
            case "ISPRD003001000000000111102017":
                intent = new Intent(this, PersonalAccidentOneActivity.class);
                break;
            case "PRODUCT_HEALTH_AMI":
                intent = new Intent(this, HealthPlanActivity.class);
                break;
            case "PRODUCT_SHORT_TERM":
                intent = new Intent(this, ShortTermOneActivity.class);
                break;
            case "ISPRD003001000000001119102017":
                intent = new Intent(this, TravelMenuActivity.class);
                break;
            case "ISPRD003001000000575205042017":
                intent = new Intent(this, FarmerActivity.class);
                break;
            case "PRODUCT_FIRE_BUILDING":
                intent = new Intent(this, FireMenuActivity.class);
                break;
            case "ISPRD0030001000000002131032013":
                intent = new Intent(this, EndowmentLifeOneActivity.class);
                break;
            case "ISPRD0030001000000002231032013":
                intent = new Intent(this, SnakeBiteActivity.class);
                break;
            case "ISPRD0030001000000002331032013":
                intent = new Intent(this, SportManAcivity.class);
                break;
            case "ISPRD0030001000000002431032013":
                intent = new Intent(this, GroupLifeActivity.class);
                break;
            case "PRODUCT_MOTOR_PRIVATECAR":
                intent = new Intent(this, MotorMenuActivity.class);
                break;
        }

        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    public void onClickCallPhone(View v) {

        String phoneNumber = "";

        // "GENERAL_INSURANCE" selects the first number; any other type selects the life insurance
        // number.
        if (insuranceType.equals("GENERAL_INSURANCE")) {
            phoneNumber = "09-555010101";
        } else {
            //Life Insurance
            phoneNumber = "09-555020202";
        }

        CustomeUtil.callPhone(phoneNumber, this);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_spec);
        super.onCreate(savedInstanceState);
        // initializedId depends on the layout set above.
        initializedId();
        changeMenuTitle(getString(R.string.title_product_spec));
        Bundle bundle = getIntent().getExtras();

        // A language code such as "my" or "en" from the current configuration.
        localLan = getResources().getConfiguration().locale.getLanguage();
        classNameList = new ArrayList<>();
        classNameList = (List<String>) CustomeUtil.getMap().get("PRODUCTLIST");
        // A process restarted in the background no longer holds the list; the screen closes to
        // the one below it, as the FAQ screen does.
        if (classNameList == null) {
            finish();
            return;
        }
        // A class name is only read once the list is known to be present, because the screen
        // closes otherwise.
        className = bundle.getString("CLASSNAME");
        insuranceType = (String) CustomeUtil.getMap().get("INSURANCE_TYPE");

        // Must follow the className assignment, since it switches on that value.
        goneCalculateBtn();

        // The first bind uses stored data with useCache true, so each card shows only after its
        // WebView page finishes.
        rebindData(true);

        activity_product_spec_swipelayout_product.setOnRefreshListener(() -> {


            // The refresh counts as offline only when both connectivity checks fail; the user then
            // gets a dialog and the spinner is stopped here.
            if (!MyApplication.getConnectivityHelper().isConnected() && !MyApplication.getConnectivityHelper().isWifiConnected()) {
                sweetAlertDialog = new SweetAlertDialog(this);
                sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
                sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                sweetAlertDialog.setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                sweetAlertDialog.show();
                CommonActivity.setTypeFaceToDialog(sweetAlertDialog);

                activity_product_spec_swipelayout_product.setRefreshing(false);


            } else {
                // sysncData stops the spinner itself on every path it takes.
                sysncData();

            }
        });
    }
}
