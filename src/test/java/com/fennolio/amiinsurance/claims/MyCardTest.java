/*
 * Tests of the card screens: the card's user name, NRC and QR code, the policy list and its detail
 * page, and the five-page claim workflow guide. The QR test reads the bitmap back through ZXing,
 * so the encoded text itself is checked, not only that an image is present. List tests lay out the
 * RecyclerView before reading child views, and one test rebinds a row to show the plan text comes
 * back after being hidden.
 */
package com.fennolio.amiinsurance.claims;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennolio.amiinsurance.activities.common.PolicyListActivity;
import com.fennolio.amiinsurance.activities.common.mycard.ClaimWorkFlowActivity;
import com.fennolio.amiinsurance.activities.common.mycard.MyCardActivity;
import com.fennolio.amiinsurance.activities.common.mycard.MyCardDetailActivity;
import com.fennolio.amiinsurance.live.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyCardTest extends ClaimCase {

    @Test
    public void cardShowsNameNrcAndPolicyQrCode() throws Exception {
        MyCardActivity card = fromDrawer(R.id.nav_mycard, MyCardActivity.class);
        assertEquals("Aung Kyaw Moe", text(card, R.id.txt_user_name));
        assertEquals("12/KAMAYA(N)123456", text(card, R.id.txt_nrc));
        // The QR code opens in a dialog from the view whose text is QR.
        clickText(card, "QR");
        Bitmap qr = ((BitmapDrawable) ((ImageView) latestDialog().findViewById(R.id.img_qr)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        // Copies the ARGB pixels row by row, with stride w, into one array; RGBLuminanceSource
        // turns them into grey levels and HybridBinarizer turns those into black and white for the
        // reader.
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // The code holds both policy numbers joined by a comma with no space.
        assertEquals("AMI-HL-2023-000101,AMI-HL-2023-000102", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void policyListOpensPolicyDetail() {
        MyCardActivity card = loggedIn("MY_CARD_ACTIVITY", MyCardActivity.class);
        // The card's detail entry shows only the text Policy Detail.
        assertEquals("[Policy Detail]", texts(card.findViewById(R.id.layout_detail)).toString());
        card.findViewById(R.id.layout_detail).performClick();
        PolicyListActivity list = follow(PolicyListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recycler_policy);
        // Child views exist only once the list has been measured and laid out, so the counts below
        // depend on this call.
        layout(rv);
        assertEquals(2, rv.getChildCount());
        assertEquals("[AMI-HL-2023-000101, MEDICARE CLASSIC PLUS, From : 01-06-2023, To : 31-05-2024]", texts(rv.getChildAt(0)).toString());
        // The second policy has no plan text, so its row shows three texts instead of four.
        assertEquals("[AMI-HL-2023-000102, From : 15-09-2023, To : 14-09-2024]", texts(rv.getChildAt(1)).toString());
        rv.getChildAt(1).performClick();
        MyCardDetailActivity detail = follow(MyCardDetailActivity.class);
        assertEquals("AMI-HL-2023-000102", text(detail, R.id.txt_policy_no));
        // A missing cover value is shown as a dash padded with spaces.
        assertEquals(" - ", text(detail, R.id.txt_cover));
        assertEquals("15-09-2023", text(detail, R.id.txt_start_date));
        assertEquals("14-09-2024", text(detail, R.id.txt_end_date));
        // The cover amount has thousands separators but no decimals.
        assertEquals("150,000", text(detail, R.id.txt_cover_amt));
        assertEquals("SEMI-ANNUAL", text(detail, R.id.txt_payment_type));
        assertEquals("Aung Kyaw Moe", text(detail, R.id.txt_name));
        // The row that hid "N/A" shows the plan of the policy it is rebound to.
        ((RecyclerView.Adapter) rv.getAdapter()).onBindViewHolder(rv.getChildViewHolder(rv.getChildAt(1)), 0);
        assertEquals("[AMI-HL-2023-000101, MEDICARE CLASSIC PLUS, From : 01-06-2023, To : 31-05-2024]", texts(rv.getChildAt(1)).toString());
    }

    @Test
    public void workflowGuideHasFivePagesWithIndicator() {
        MyCardActivity card = loggedIn("MY_CARD_ACTIVITY", MyCardActivity.class);
        card.findViewById(R.id.layout_claim).performClick();
        ClaimWorkFlowActivity guide = follow(ClaimWorkFlowActivity.class);
        ViewPager pager = guide.findViewById(R.id.view_pager_claimworkflow);
        ViewGroup dots = guide.findViewById(R.id.view_pager_indicator);
        // Pager pages and indicator dots must match in number, five each.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        assertEquals(guide.getString(R.string.claim_workflow_one), text(guide, R.id.text_claim_one));
        pager.setCurrentItem(4);
        // Lets the page change settle before the fifth page's text and the dot colours are read.
        idle();
        assertEquals(guide.getString(R.string.claim_workflow_five), text(guide, R.id.text_claim_five));
        // The current page's dot takes the dark colour and the others the light one, so after
        // moving to page 4, dot 4 is dark and dot 0 is light again.
        assertEquals(0xFF424242, color(dots.getChildAt(4)));
        assertEquals(0xFFBDBDBD, color(dots.getChildAt(0)));
    }

    /**
     * Reads a dot's fill colour by casting its background to a GradientDrawable and taking the
     * colour list's default state.
     */
    private static int color(View dot) {
        return ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor();
    }
}
