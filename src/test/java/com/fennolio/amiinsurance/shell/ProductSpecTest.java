/*
 * Tests the product specification screen, which lists a main category and its sub categories with
 * their text shown in WebViews. Screens are reached from the home and life carousels, and a pull
 * to refresh asks the test server for main categories and stores newer versions through
 * ProductSpecDAO. The JSON constants feed the server a new fire category with pictures and texts
 * that cannot be decoded, to check that one bad text neither stops the rest of a sync nor changes
 * the stored data. Other cases cover a DAO call that throws partway through its transaction, a
 * missing product list, the offline dialog and the dial buttons.
 */
package com.fennolio.amiinsurance.shell;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.LifeAssuranceActivity;
import com.fennolio.amiinsurance.activities.common.productspec.ProductSpecActivity;
import com.fennolio.amiinsurance.common.Database.CommonDatabase;
import com.fennolio.amiinsurance.common.productspecDAO.ProductSpecDAO;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.productspec.MainCategory;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * NEW_FIRE is reused with small string edits, so its field order matters to the replacements done
 * in the tests.
 */
public class ProductSpecTest extends AppTest {
    /** A fire main category that the phone has not stored yet, with a pictured sub category and one without a picture. */
    static final String NEW_FIRE = ("{'ID':'MC_FIRE_2','Version':1,'Order':1,'Product':{'id':'PRODUCT_FIRE_BUILDING'},"
            + "'NameText':[{'ID':'NT_MC_FIRE_2','Version':1,'Name':'Fire Plus','Content':'Fire','Language':'ENGLISH'}],"
            + "'PhotoImage':[{'ID':'PH_MC_FIRE_2','Name':'Fire','Photo':'null','Order':1,'Version':1}],"
            + "'SubCategory':[{'ID':'SC_FIRE_2','Versoin':1,'Order':1,'NameText':[{'ID':'NT_SC_FIRE_2','Version':1,'Name':'Extras','Content':'Flood','Language':'ENGLISH'}],"
            + "'PhotoImage':[{'ID':'PH_SC_FIRE_2','Name':'Extras','Photo':'null','Order':1,'Version':1}]},"
            + "{'ID':'SC_FIRE_3','Versoin':1,'Order':2,'NameText':[{'ID':'NT_SC_FIRE_3','Version':1,'Name':'Riot','Content':'Riot','Language':'ENGLISH'}]}]}").replace('\'', '"');

    /** NEW_FIRE, then a newer text of the stored fire category with a plain percent sign, which does not decode. */
    static final String NEW_FIRE_AND_UNDECODABLE_TEXT = "[" + NEW_FIRE + (",{'ID':'MC_PRODUCT_FIRE_BUILDING','Version':1,'Product':{'id':'PRODUCT_FIRE_BUILDING'},'SubCategory':[],"
            + "'NameText':[{'ID':'NT_MC_PRODUCT_FIRE_BUILDING_EN','Version':2,'Name':'Fire','Content':'Up to 100% of the value','Language':'ENGLISH'}]}]").replace('\'', '"');

    /**
     * Returns the HTML last loaded into the content WebView of the given row, as recorded by the
     * Robolectric shadow.
     */
    private String html(ProductSpecActivity spec, int row) {
        RecyclerView rv = spec.findViewById(R.id.recycler_view_product);
        WebView web = rv.getChildAt(row).findViewById(R.id.wb_content_text);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void homeCarouselOpensSpecAndRefreshSyncs() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        // Page 0 of the home carousel is motor; the spec screen then lists the main category
        // followed by its sub category.
        clickPage(home, 0, R.string.menu_motor_title);
        ProductSpecActivity spec = follow(ProductSpecActivity.class);
        assertEquals(Arrays.asList("Motor Insurance", "Coverage"), rows(spec, R.id.recycler_view_product, R.id.title));
        assertTrue(html(spec, 0).contains("by accident, fire and theft"));

        pullToRefresh(spec.getWindow().getDecorView(), R.id.swipelayout_product);
        assertTrue(server.log().toString().contains("getMainCategoryList"));
        // The stand-in's version 2 of the motor category replaces the stored one.
        waitUntil(() -> rows(spec, R.id.recycler_view_product, R.id.title).equals(Arrays.asList("Motor Insurance", "Cover")));
        // The first row's HTML shows the newer version's text after the refresh.
        assertTrue(html(spec, 0).contains("third party liability"));
    }

    @Test
    public void refreshStoresNewCategoryWithPictureAndSurvivesAnUndecodableText() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        clickPage(home, 1, R.string.menu_fire_title);
        ProductSpecActivity spec = follow(ProductSpecActivity.class);
        server.failNext("getMainCategoryList", 200, NEW_FIRE_AND_UNDECODABLE_TEXT);
        pullToRefresh(spec.getWindow().getDecorView(), R.id.swipelayout_product);
        // The new category and both of its sub categories are listed, so the undecodable text in
        // the same reply did not stop them from being stored.
        assertEquals(Arrays.asList("Fire Plus", "Extras", "Riot"), rows(spec, R.id.recycler_view_product, R.id.title));
        RecyclerView rv = spec.findViewById(R.id.recycler_view_product);
        // Row 1, the Extras sub category, has a picture, so its image view is visible.
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.title_imageView).getVisibility());

        // A newer version of that category whose text does not decode keeps the stored one whole.
        server.failNext("getMainCategoryList", 200, "[" + NEW_FIRE.replace("\"Version\":1,\"Order\"", "\"Version\":2,\"Order\"").replace("Fire Plus", "100% Fire") + "]");
        pullToRefresh(spec.getWindow().getDecorView(), R.id.swipelayout_product);
        assertEquals(Arrays.asList("Fire Plus", "Extras", "Riot"), rows(spec, R.id.recycler_view_product, R.id.title));
        // The stored version of MC_FIRE_2 is still 1, so none of the rejected version was written.
        assertEquals(1, StartTest.version(new ProductSpecDAO(new CommonDatabase(app).getDataBase()), "MC_FIRE_2"));
    }

    @Test
    public void aCategoryWithoutPictureEndsItsTransaction() {
        SQLiteDatabase db = new CommonDatabase(app).getDataBase();
        // The pattern stops at the first closing bracket, so only the main category's PhotoImage
        // array is emptied and the sub category keeps its picture.
        MainCategory noPicture = new Gson().fromJson(NEW_FIRE.replaceFirst("\"PhotoImage\":\\[[^]]*]", "\"PhotoImage\":[]"), MainCategory.class);
        try {
            // With no picture, the DAO throws IndexOutOfBoundsException while storing; the test
            // requires the throw and checks it afterwards.
            new ProductSpecDAO(db).updateMainCategories(Collections.singletonList(noPicture));
            fail();
        } catch (IndexOutOfBoundsException expected) {
            // The database must not be left inside a transaction after the throw, or later writes
            // on the same connection would be held in it.
            assertFalse(db.inTransaction());
        }
    }

    /**
     * ProductSpecActivity finishes when the shared map holds no product list for the CLASSNAME it
     * was given.
     */
    @Test
    public void specScreenWithoutItsProductListCloses() {
        // As when the process was killed in the background: the shared map no longer holds the list.
        assertTrue(start(ProductSpecActivity.class, new Intent(app, ProductSpecActivity.class).putExtra("CLASSNAME", "MotorMenuActivity")).isFinishing());
    }

    @Test
    public void specRefreshOfflineShowsDialog() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        clickPage(home, 2, R.string.menu_health_title);
        ProductSpecActivity spec = follow(ProductSpecActivity.class);
        // Health lists both health products: two main categories, then their sub categories.
        assertEquals(Arrays.asList("Medicare", "Health Insurance", "Coverage", "Coverage"),
                rows(spec, R.id.recycler_view_product, R.id.title));
        // Resetting the server clears its log, so the check below sees only calls made after going
        // offline.
        offline();
        server.reset();
        pullToRefresh(spec.getWindow().getDecorView(), R.id.swipelayout_product);
        Dialog dialog = latestDialog();
        assertEquals(spec.getString(R.string.err_internet), ((android.widget.TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        // Offline, the refresh shows the no internet dialog and never calls getMainCategoryList.
        assertFalse(server.log().toString().contains("getMainCategoryList"));
    }

    @Test
    public void lifeCarouselOpensSpec() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.img_life);
        LifeAssuranceActivity life = follow(LifeAssuranceActivity.class);
        assertEquals("Life Assurance", text(life, R.id.textview_toolbar_title));
        // Page 1 of the life carousel is endowment life.
        clickPage(life, 1, R.string.menu_endowment_life_title);
        ProductSpecActivity spec = follow(ProductSpecActivity.class);
        assertEquals(Arrays.asList("Endowment Life", "Coverage"), rows(spec, R.id.recycler_view_product, R.id.title));
    }

    @Test
    public void callButtonsDialTheirNumbers() {
        // Starting home may leave intents queued; the loop below takes them all so that each
        // assertDial reads only the dial intent.
        HomeActivity home = start(HomeActivity.class);
        while (started() != null) ;
        // The dialer opens without the call permission.
        click(home, R.id.img_call);
        assertDial("tel:09-555000001");
        click(home, R.id.img_life);
        LifeAssuranceActivity life = follow(LifeAssuranceActivity.class);
        click(life, R.id.img_call);
        assertDial("tel:09-555000002");
        clickPage(life, 1, R.string.menu_endowment_life_title);
        clickText(follow(ProductSpecActivity.class), "Call");
        assertDial("tel:09-555020202");

        // Home is started again so that the fire page can be opened from its carousel.
        home = start(HomeActivity.class);
        clickPage(home, 1, R.string.menu_fire_title);
        clickText(follow(ProductSpecActivity.class), "Call");
        assertDial("tel:09-555010101");
    }

    /**
     * Checks for ACTION_DIAL, which only fills the dialer and so needs no call permission, and the
     * exact tel: URI.
     */
    private void assertDial(String uri) {
        Intent intent = started();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
