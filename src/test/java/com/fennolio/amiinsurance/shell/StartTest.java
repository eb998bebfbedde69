package com.fennolio.amiinsurance.shell;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.SplashActivity;
import com.fennolio.amiinsurance.common.Database.CommonDatabase;
import com.fennolio.amiinsurance.common.productspecDAO.ProductSpecDAO;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.productspec.MainCategory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherReachesHomeAndSyncsProductSpecs() {
        start(SplashActivity.class);
        waitForActivity();
        HomeActivity home = follow(HomeActivity.class);
        System.out.println(texts(home.getWindow().getDecorView()));
        assertEquals("Home", text(home, R.id.textview_toolbar_title));
        assertTrue(texts(home.findViewById(R.id.viewpager_horizontal)).contains("Motor Insurance"));
        assertTrue(server.log().toString(), server.log().toString().contains("getMainCategoryList"));
        // The stand-in serves the motor main category as version 2 (the seed holds 1).
        ProductSpecDAO dao = new ProductSpecDAO(new CommonDatabase(app).getDataBase());
        waitUntil(() -> version(dao, "MC_PRODUCT_MOTOR_PRIVATECAR") == 2);
        assertEquals(1, version(dao, "MC_PRODUCT_FIRE_BUILDING"));
        assertEquals("Cover", dao.findAll("PRODUCT_MOTOR_PRIVATECAR").getSubCategoryList().get(0).getNameTextList().get(0).getName());
    }

    private static int version(ProductSpecDAO dao, String id) {
        for (MainCategory category : dao.findAllMainCategoryVersion())
            if (category.getId().equals(id)) return category.getVersion();
        return 0;
    }
}
