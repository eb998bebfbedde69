/*
 * Drives the claim proposal form against the test server. overview() logs in as AMI0001 and opens
 * the claims overview, and from there a new claim is started from the toolbar menu. The form is
 * filled with a hospital, dates, a cause and an amount, and images are attached by answering the
 * picker's result directly. A submit, edit or cancel press is then confirmed through dialogs.
 * Results are checked on screen and also in the server's stored claims, stored files and request
 * log. confirm must follow right after one of those presses, so that the latest dialog is its
 * question.
 */
package com.fennolio.amiinsurance.claims;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.claim_process.ClaimProcessActivity;
import com.fennolio.amiinsurance.activities.common.claim_process.ClaimProposalActivity;
import com.fennolio.amiinsurance.live.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ClaimProposalTest extends ClaimCase {

    @Test
    public void newClaimIsSubmittedWithImagesAndBlocksAnother() throws IOException {
        // The stored claim holds the form's values: status 1, the picked dates as November 1 and 3
        // of 2023, the chosen cause, and the amount as 150000.0.
        ClaimProcessActivity claims = submitNewClaim();
        assertEquals("[1, City Hospital, Surgical Cash, 2023-11-01T00:00:00, 2023-11-03T00:00:00, 150000.0]", Stream.of("ClaimStatus",
                "NameOfTreatment", "CauseOfLoss", "FromHospitalization", "ToHospitalization", "ReinvestmentAmt")
                .map(key -> newest().get(key).getAsString()).collect(Collectors.toList()).toString());
        // Two files are tied to the new claim, and the server's file store holds 5 entries in all
        // afterwards.
        assertEquals(2, newest().getAsJsonArray("ClaimProposalFiles").size());
        assertEquals(5, ((JsonObject) server.state().get("files")).size());
        assertEquals("Pending", status(rows(claims).get(0)).getText().toString());
        // No new claim while the newest one is pending.
        newClaim(claims);
        // The block appears as a dialog on the overview itself, and no form may open.
        assertEquals(claims.getString(R.string.err_pending_exist), dialogText(R.id.content_text));
        assertNull(started());
    }

    @Test
    public void newClaimChecksRequiredFieldsAndDateOrder() {
        newClaim(overview());
        ClaimProposalActivity form = follow(ClaimProposalActivity.class);
        // Fields are checked one at a time in a fixed order, and each press shows only the first
        // failure: the hospital name as a field error, then the start date, the cause of loss and
        // the date order as dialogs.
        click(form, R.id.btn_submit_claim);
        assertEquals("Hospital Name is required!", ((TextView) form.findViewById(R.id.edt_hospital)).getError().toString());
        type(form, R.id.edt_hospital, "City Hospital");
        click(form, R.id.btn_submit_claim);
        assertEquals(form.getString(R.string.hospital_start_date_error), dialogText(R.id.content_text));
        pickDate(form, R.id.edt_start_date, 5);
        click(form, R.id.btn_submit_claim);
        assertEquals(form.getString(R.string.select_cause_of_loss), dialogText(R.id.content_text));
        chooseCause(form);
        // An end on the 1st with a start on the 5th fails the date-order check.
        pickDate(form, R.id.edt_end_date, 1);
        click(form, R.id.btn_submit_claim);
        assertEquals(form.getString(R.string.err_stardate_enddate), dialogText(R.id.content_text));
        // The request log shows that none of these presses reached the server's submit call.
        assertEquals(0, server.log().stream().filter(l -> l.contains("SubmitClaim")).count());
    }

    @Test
    public void pendingClaimIsEditedThenCancelled() throws IOException {
        rows(submitNewClaim()).get(0).performClick();
        ClaimProposalActivity edit = follow(ClaimProposalActivity.class);
        type(edit, R.id.edt_hospital, "Mercy Hospital");
        // Edit is pressed only after the photo dialog has closed.
        waitUntil(() -> !edit.photoSweetAlertDialog.isShowing());
        click(edit, R.id.btn_edit_claim);
        // confirm returns to the overview, and tapping the row again opens the edited claim, which
        // still has its two files on the server.
        rows(confirm()).get(0).performClick();
        assertEquals("Mercy Hospital", newest().get("NameOfTreatment").getAsString());
        assertEquals(2, newest().getAsJsonArray("ClaimProposalFiles").size());
        click(follow(ClaimProposalActivity.class), R.id.btn_cancel_claim);
        ClaimProcessActivity claims = confirm();
        // Status 5 in the stored claim is what the list shows as Cancelled by Customer.
        assertEquals(5, newest().get("ClaimStatus").getAsInt());
        assertEquals("Cancelled by Customer", status(rows(claims).get(0)).getText().toString());
    }

    @Test
    public void pickedCauseStaysWhenItsRowIsReused() {
        newClaim(overview());
        ClaimProposalActivity form = follow(ClaimProposalActivity.class);
        click(form, R.id.selector_cause_of_loss);
        AlertDialog dialog = (AlertDialog) latestDialog();
        RecyclerView list = layout(dialog.findViewById(R.id.recycler_cause_of_loss));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        CheckBox box = row.itemView.findViewById(R.id.chck_cause_of_loss);
        box.performClick();
        String picked = box.getText().toString();
        // Scrolling binds the picked row's view to the next cause.
        list.getAdapter().bindViewHolder(row, 1);
        // OK must report the cause that was checked, not whatever cause the reused row now shows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(picked, text(form, R.id.select_cause_of_loss));
    }

    /**
     * Reads the entry at index 6 of the server's claims list, which these tests treat as the claim
     * they submitted.
     */
    private static JsonObject newest() {
        return ((JsonArray) server.state().get("claims")).get(6).getAsJsonObject();
    }

    /**
     * Fills every required field, answers the attachment picker with two files, waits for the
     * photo dialog to close and submits, and confirm then brings back the overview.
     */
    private ClaimProcessActivity submitNewClaim() throws IOException {
        newClaim(overview());
        ClaimProposalActivity form = follow(ClaimProposalActivity.class);
        type(form, R.id.edt_hospital, "City Hospital");
        pickDate(form, R.id.edt_start_date, 1);
        pickDate(form, R.id.edt_end_date, 3);
        chooseCause(form);
        type(form, R.id.edt_claim_amount, "150000");
        click(form, R.id.attachment);
        ClipData picked = ClipData.newRawUri("", png("receipt.png"));
        picked.addItem(new ClipData.Item(png("bill.png")));
        Intent result = new Intent();
        result.setClipData(picked);
        // The picker's request is answered as if the user chose both files, carried as ClipData
        // items rather than as a single data URI.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        waitUntil(() -> !form.photoSweetAlertDialog.isShowing());
        click(form, R.id.btn_submit_claim);
        return confirm();
    }

    private static void newClaim(ClaimProcessActivity claims) {
        // Item 0 of the toolbar menu starts a new claim, and calling onOptionsItemSelected
        // directly means the menu never has to be opened.
        claims.onOptionsItemSelected(((Toolbar) claims.findViewById(R.id.toolbar)).getMenu().getItem(0));
    }

    /** Says yes to the confirm dialog, waits for the server's answer, takes OK and follows to the overview. */
    private ClaimProcessActivity confirm() {
        Dialog ask = latestDialog();
        click(ask, OK);
        // The result dialog is a new dialog whose OK button shows only once the server has
        // answered, so both conditions must hold before it is pressed.
        waitUntil(() -> latestDialog() != ask && latestDialog().findViewById(OK).getVisibility() == View.VISIBLE);
        click(latestDialog(), OK);
        return follow(ClaimProcessActivity.class);
    }

    private Uri png(String name) throws IOException {
        // Writes the decoded bytes to a file in the app's cache and returns its file URI, and
        // try-with-resources closes the stream before the URI is returned.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPQiFqAFTEMLQkANmxIgVKCRJUAAAAASUVORK5CYII=", 0));
        }
        return Uri.fromFile(file);
    }

    /** Opens the date picker of the field and takes that day of November 2023. */
    private void pickDate(ClaimProposalActivity form, int field, int day) {
        click(form, field);
        List<?> fragments = form.getSupportFragmentManager().getFragments();
        // The last fragment is taken to be the picker that the click just opened.
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog();
        // Month 10 stands for November here, so months are counted from 0.
        dialog.date(day, 10, 2023);
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        idle();
    }

    private void chooseCause(Activity form) {
        click(form, R.id.selector_cause_of_loss);
        AlertDialog dialog = (AlertDialog) latestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_cause_of_loss);
        // Laying out the list creates its rows, so the cause's text can be found and clicked.
        layout(list);
        clickText(list, form.getString(R.string.surgical_cash));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
