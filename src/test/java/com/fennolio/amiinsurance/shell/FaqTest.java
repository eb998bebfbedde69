/*
 * Tests the FAQ screens by driving real activities: the drawer opens the product group list, a
 * pull to refresh fetches groups from the test server, and a tapped group opens its numbered
 * questions. The chosen group reaches FaqActivity through the shared CustomeUtil map under the key
 * "FAQ", so each test that starts FaqActivity directly first fills or leaves empty that entry.
 * Other cases check that empty or undecodable replies leave the stored groups on screen, and that
 * numbering follows the stored locale.
 */
package com.fennolio.amiinsurance.shell;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.AppTest;
import com.fennolio.amiinsurance.activities.common.FaqActivity;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.ProductFAQActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.common.Language;
import com.fennolio.amiinsurance.model.faq.Faq;
import com.fennolio.amiinsurance.model.faq.ProductFAQ;
import com.fennolio.amiinsurance.util.CustomeUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FaqTest extends AppTest {

    @Test
    public void faqListSyncsAndOpensQuestions() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        drawer(home, R.id.nav_faq);
        ProductFAQActivity products = follow(ProductFAQActivity.class);
        // Before any sync the group list is empty, so the rows checked later can only have come
        // from the refresh.
        assertEquals(0, ((RecyclerView) products.findViewById(R.id.lv_product_faq)).getAdapter().getItemCount());

        pullToRefresh(products.getWindow().getDecorView(), R.id.swipelayout_faq);
        // The server log records each called method by name, which shows that the pull reached the
        // network.
        assertTrue(server.log().toString().contains("getProductFAQList"));
        // The English groups, by product id.
        waitUntil(() -> rows(products, R.id.lv_product_faq, R.id.service_menu_text).equals(Arrays.asList("Endowment Life", "Motor Insurance")));

        ((RecyclerView) products.findViewById(R.id.lv_product_faq)).getChildAt(1).performClick();
        FaqActivity faq = follow(FaqActivity.class);
        // Row 1 is the motor group, so the shared map must now hold that group; FaqActivity reads
        // its questions from this entry.
        assertEquals("PRODUCT_MOTOR_PRIVATECAR", ((ProductFAQ) CustomeUtil.getMap().get("FAQ")).getProduct().getId());
        assertEquals(Arrays.asList("Who can buy motor insurance?", "How do I claim?"), rows(faq, R.id.lv_faq, R.id.text_faq_title));
        // Each question is numbered from 1, with a space, a dot and a space after the number.
        assertEquals(Arrays.asList("1 . ", "2 . "), rows(faq, R.id.lv_faq, R.id.txt_no));
        // The answer text is shown with three leading spaces in front of it.
        assertEquals("   Any owner of a vehicle registered in Myanmar.", rows(faq, R.id.lv_faq, R.id.text_faq_content).get(0));
    }

    @Test
    public void emptyOrUnreadableSyncKeepsTheScreen() throws Exception {
        ProductFAQActivity products = start(ProductFAQActivity.class);
        View root = products.getWindow().getDecorView();
        // The empty array is queued for the next getProductFAQList call, so the first pull gets no
        // groups and the second gets the normal reply; the list must end with the two synced
        // groups.
        server.failNext("getProductFAQList", 200, "[]");
        pullToRefresh(root, R.id.swipelayout_faq);
        pullToRefresh(root, R.id.swipelayout_faq);
        List<String> synced = Arrays.asList("Endowment Life", "Motor Insurance");
        assertEquals(synced, rows(products, R.id.lv_product_faq, R.id.service_menu_text));
        // A plain percent sign in a title does not decode: the stored groups stay and the user is told.
        server.failNext("getProductFAQList", 200, "[{'id':'FAQ9','title':'100% cover','language':'ENGLISH','product':{'id':'PRODUCT_HEALTH'},'faqList':[],'version':1}]".replace('\'', '"'));
        pullToRefresh(root, R.id.swipelayout_faq);
        assertEquals(synced, rows(products, R.id.lv_product_faq, R.id.service_menu_text));
        // The failed decode shows the common server error message in a dialog instead of clearing
        // the list.
        assertEquals(products.getString(R.string.server_error_common), ((TextView) latestDialog().findViewById(R.id.content_text)).getText().toString());
    }

    /**
     * FaqActivity finishes at once when the "FAQ" entry is missing from the shared map.
     */
    @Test
    public void faqScreenWithoutItsGroupCloses() {
        // As when the process was killed in the background: the shared map no longer holds the group.
        assertTrue(start(FaqActivity.class).isFinishing());
    }

    @Test
    public void myanmarNumbersPastNine() {
        // The LOCALE preference set to "my" makes the list number its questions in Myanmar digits.
        app.getSharedPreferences("MYPREF", 0).edit().putString("LOCALE", "my").commit();
        List<Faq> faqs = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Faq faq = new Faq();
            faq.setQuestion("?");
            faq.setAnswer("-");
            faqs.add(faq);
        }
        // Ten questions make the tenth row need a number with more than one digit.
        CustomeUtil.getMap().put("FAQ", new ProductFAQ("FAQ2", "", "", Language.MYANMAR, new Product(), faqs, 1));
        // Row index 9 is the tenth question; its expected number is written with Unicode escapes.
        assertEquals("\u1041\u1040 \u104B ", rows(start(FaqActivity.class), R.id.lv_faq, R.id.txt_no).get(9));
    }
}
