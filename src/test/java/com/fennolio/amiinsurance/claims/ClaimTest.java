/*
 * Tests of the claim screens: the overview opened from the drawer, the full claim list behind it,
 * the behaviour with no saved user, and a single claim's proposal view. The tests drive real
 * activities, follow the activity a click starts, and check both the bound views and the test
 * server's request log. A change to a layout id, string, row order or request path shows up here.
 */
package com.fennolio.amiinsurance.claims;

import android.util.Base64;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.claim_process.ClaimInformListActivity;
import com.fennolio.amiinsurance.activities.common.claim_process.ClaimProcessActivity;
import com.fennolio.amiinsurance.activities.common.claim_process.ClaimProposalActivity;
import com.fennolio.amiinsurance.live.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ClaimTest extends ClaimCase {

    @Test
    public void overviewShowsNewestFiveWithStatusColours() {
        ClaimProcessActivity claims = fromDrawer(R.id.nav_claimprocess, ClaimProcessActivity.class);
        assertEquals("Aung Kyaw Moe", text(claims, R.id.txt_name));
        // Both policy numbers of the user appear in one view, separated by a newline.
        assertEquals("AMI-HL-2023-000101\nAMI-HL-2023-000102", text(claims, R.id.txt_policy_no));
        List<View> rows = rows(claims);
        // Row 0 must be the newest claim, with texts in this order: date, claim type, amount with
        // thousands separators and two decimals, then status.
        assertEquals("[20-11-2023, Surgical Cash, 500,000.00, In Progress]", texts(rows.get(0)).toString());
        StringBuilder shown = new StringBuilder();
        // getCurrentTextColor gives an ARGB int, and masking with 0xFFFFFF drops the alpha, so
        // 0xFF1565C0 prints as 1565C0, with %06X padding to six digits.
        for (View row : rows)
            shown.append(String.format("%s %06X, ", status(row).getText(), status(row).getCurrentTextColor() & 0xFFFFFF));
        // Five rows are shown, and a status always keeps the same colour, as both Finished rows
        // show.
        assertEquals("In Progress 1565C0, Finished 2E7D32, Rejected C62828, Finished 2E7D32, Cancelled by Customer 616161, ", shown.toString());
    }

    @Test
    public void allClaimsListsEveryClaim() {
        ClaimProcessActivity claims = overview();
        clickText(claims, claims.getString(R.string.claim_list));
        List<View> rows = rows(follow(ClaimInformListActivity.class));
        // The full list holds six claims against the overview's five, and its last row has a 2022
        // date, earlier than the overview's first row.
        assertEquals(6, rows.size());
        assertEquals("09-02-2022", texts(rows.get(5)).get(0));
    }

    @Test
    public void withoutSavedUserNoClaimsAreAskedOrStarted() {
        // Started directly, without the drawer or overview helpers the other tests use, so no user
        // is saved for this screen.
        ClaimProcessActivity claims = start(ClaimProcessActivity.class);
        // Selects the toolbar's first menu item, which with no user must start no activity.
        claims.onOptionsItemSelected(((Toolbar) claims.findViewById(R.id.toolbar)).getMenu().getItem(0));
        assertNull(started());
        clickText(claims, claims.getString(R.string.claim_list));
        follow(ClaimInformListActivity.class);
        // The list screen still opens, but no request whose path contains GetClaim may reach the
        // server.
        assertTrue(server.log().stream().noneMatch(l -> l.contains("GetClaim")));
    }

    @Test
    public void claimIsShownWithItsImages() {
        // Clicking the second overview row opens that claim in the proposal screen.
        rows(overview()).get(1).performClick();
        ClaimProposalActivity view = follow(ClaimProposalActivity.class);
        assertEquals("Yangon General Hospital", text(view, R.id.edt_hospital));
        assertEquals("01-08-2023", text(view, R.id.edt_start_date));
        assertEquals("250,000.00", text(view, R.id.edt_claim_paid_amount));
        // The edit button must stay hidden for this claim.
        assertEquals(View.GONE, view.findViewById(R.id.btn_edit_claim).getVisibility());
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.recyclerview_attachment)).getAdapter().getItemCount());
        // Waits until photoSweetAlertDialog closes before the log is checked for the download.
        waitUntil(() -> !view.photoSweetAlertDialog.isShowing());
        // The file path is sent as URL-safe Base64 without line breaks, so no + or / can split the
        // path segment; the trailing space in the expected entry marks where the path ends.
        String name = Base64.encodeToString("C:\\ClaimFiles\\C0001\\discharge1.png".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        assertTrue(server.log().contains("GET /Claims/DownloadFile/" + name + " "));
    }
}
