/*
 * Drives the launcher from SplashActivity to HomeActivity against the test server and checks that
 * product specification main categories get synced into the local database. version() scans the
 * stored main category versions for one id and gives 0 when that id is absent, so the waitUntil
 * loops can poll until a newer version is stored. The second test has the server answer
 * getMainCategoryList once with a body holding a new fire category and a text that cannot be
 * decoded, and expects the new category to be stored anyway.
 */
package com.fennolio.amiinsurance.shell;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.SplashActivity;
import com.fennolio.amiinsurance.common.Database.CommonDatabase;
import com.fennolio.amiinsurance.common.productspecDAO.ProductSpecDAO;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.productspec.MainCategory;
import com.fennolio.amiinsurance.model.productspec.SubCategory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherReachesHomeAndSyncsProductSpecs() {
        start(SplashActivity.class);
        waitForActivity();
        HomeActivity home = follow(HomeActivity.class);
        assertEquals("Home", text(home, R.id.textview_toolbar_title));
        // Only membership is checked, so the order of the pager's pages does not matter.
        assertTrue(texts(home.findViewById(R.id.viewpager_horizontal)).contains("Motor Insurance"));
        // The first argument is the failure message, so a failed check prints the whole request
        // log.
        assertTrue(server.log().toString(), server.log().toString().contains("getMainCategoryList"));
        // The stand-in serves the motor main category as version 2 (the seed holds 1).
        ProductSpecDAO dao = new ProductSpecDAO(new CommonDatabase(app).getDataBase());
        // The sync may finish after Home is shown, so the version is polled rather than read once.
        waitUntil(() -> version(dao, "MC_PRODUCT_MOTOR_PRIVATECAR") == 2);
        // Fire building must still be at version 1 while motor has moved to 2.
        assertEquals(1, version(dao, "MC_PRODUCT_FIRE_BUILDING"));
        // get(0) throws if the updated category was stored with no sub categories.
        SubCategory cover = dao.findAll("PRODUCT_MOTOR_PRIVATECAR").getSubCategoryList().get(0);
        assertEquals("Cover", cover.getNameTextList().get(0).getName());
        // The updated sub category keeps its picture.
        assertEquals(1, cover.getPhotoImageList().size());
    }

    @Test
    public void launcherStoresANewMainCategoryAndGoesPastAnUndecodableText() {
        // Code 200 makes the next getMainCategoryList request a normal success whose body is this
        // text, sent as text/plain, instead of the server's own list.
        server.failNext("getMainCategoryList", 200, ProductSpecTest.NEW_FIRE_AND_UNDECODABLE_TEXT);
        start(SplashActivity.class);
        waitForActivity();
        follow(HomeActivity.class);
        ProductSpecDAO dao = new ProductSpecDAO(new CommonDatabase(app).getDataBase());
        // version() gives 0 until MC_FIRE_2 is stored, so this waits for the new category to land
        // at version 1.
        waitUntil(() -> version(dao, "MC_FIRE_2") == 1);
    }

    /**
     * Linear scan over every stored main category; the first matching id wins.
     */
    static int version(ProductSpecDAO dao, String id) {
        for (MainCategory category : dao.findAllMainCategoryVersion())
            if (category.getId().equals(id)) return category.getVersion();
        // 0 stands for an id that is not stored, which is lower than any version the tests wait
        // for.
        return 0;
    }
}
