package com.fennolio.amiinsurance.shell;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherReachesHome() {
        start(SplashActivity.class);
        waitForActivity();
        HomeActivity home = follow(HomeActivity.class);
        System.out.println(texts(home.getWindow().getDecorView()));
        assertTrue(server.log().toString(), server.log().toString().contains("getMainCategoryList"));
    }
}
