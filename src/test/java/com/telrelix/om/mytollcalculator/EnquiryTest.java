package com.telrelix.om.mytollcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {

    private static final Path INQUIRIES = Path.of(System.getProperty("stub.dir"), "inquiries.txt");

    private CalculateToll activity;
    private Dialog dialog;
    private Spinner category;

    @Before
    public void openFromTheMenu() {
        activity = Robolectric.buildActivity(CalculateToll.class).setup().get();
        openAgain();
        Await.until(() -> category.getAdapter() != null);
    }

    /** Opens the form from the menu; its categories arrive once the main looper runs. */
    private void openAgain() {
        shadowOf(activity).clickMenuItem(R.id.nav_send_inquiry);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogClass);
        category = dialog.findViewById(R.id.messageCategory);
    }

    private MaterialEditText field(int id) {
        return dialog.findViewById(id);
    }

    private String error(int id) {
        return String.valueOf(field(id).getError());
    }

    private void fill(String name, String phone, String email, String message) {
        field(R.id.nameEnquiry).setText(name);
        field(R.id.phoneEnquiry).setText(phone);
        field(R.id.emailEnquiry).setText(email);
        field(R.id.messageEnquiry).setText(message);
    }

    private List<String> saved() throws Exception {
        return Files.exists(INQUIRIES) ? Files.readAllLines(INQUIRIES) : List.of();
    }

    @Test
    public void listsOnlyTheFastagCategories() {
        assertEquals(3, category.getAdapter().getCount());
        assertEquals("Select", category.getAdapter().getItem(0));
        assertEquals("Fastag Agent", category.getAdapter().getItem(1));
        assertEquals("Req. Fastag", category.getAdapter().getItem(2));
    }

    @Test
    public void emptyOrWrongFieldsShowTheFormsMessagesAndSendNothing() throws Exception {
        int before = saved().size();
        dialog.findViewById(R.id.buttonEnquiry).performClick();
        assertEquals(dialog.getContext().getString(R.string.provide_first_name), error(R.id.nameEnquiry));
        assertEquals(dialog.getContext().getString(R.string.provide_mobile_no), error(R.id.phoneEnquiry));
        assertEquals(dialog.getContext().getString(R.string.provide_email), error(R.id.emailEnquiry));
        assertEquals(dialog.getContext().getString(R.string.write_your_messge), error(R.id.messageEnquiry));
        TextView categoryError = dialog.findViewById(R.id.messageCategoryError);
        assertEquals(View.VISIBLE, categoryError.getVisibility());
        assertEquals(dialog.getContext().getString(R.string.select_messge_category), categoryError.getText().toString());

        fill("Asha", "5876543210", "asha@example", "   ");
        category.setSelection(1);
        Await.until(() -> categoryError.getVisibility() == View.GONE);
        dialog.findViewById(R.id.buttonEnquiry).performClick();
        assertEquals(dialog.getContext().getString(R.string.mobile_no_characters), error(R.id.phoneEnquiry));
        assertEquals(dialog.getContext().getString(R.string.invalid_email), error(R.id.emailEnquiry));
        assertEquals(dialog.getContext().getString(R.string.write_your_messge), error(R.id.messageEnquiry));

        field(R.id.emailEnquiry).setText("Asha.Rao2@mail-box.Example.co.in");
        dialog.findViewById(R.id.buttonEnquiry).performClick();
        assertEquals("null", error(R.id.emailEnquiry));

        assertEquals(View.GONE, dialog.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(dialog.isShowing());
        assertEquals(before, saved().size());
    }

    @Test
    public void sendingBeforeTheCategoriesArriveAsksForOne() throws Exception {
        int before = saved().size();
        openAgain();
        assertEquals(-1, category.getSelectedItemPosition());
        fill("Asha Rao", "9876543210", "asha.rao@example.com", "Need a Fastag.");
        dialog.findViewById(R.id.buttonEnquiry).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.messageCategoryError).getVisibility());
        assertTrue(dialog.isShowing());
        assertEquals(before, saved().size());
    }

    @Test
    public void unreachableServiceLeavesTheFormOpenWithNoCategory() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            openAgain();
            Await.until(() -> category.getAdapter() != null);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertEquals(1, category.getAdapter().getCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void filledFormIsSavedAndTheDialogCloses() throws Exception {
        int before = saved().size();
        fill("Asha Rao", "9876543210", "asha.rao@example.com", "Need a Fastag for my truck.");
        category.setSelection(2);
        Await.until(() -> category.getSelectedItemPosition() == 2);
        dialog.findViewById(R.id.buttonEnquiry).performClick();
        Await.until(() -> !dialog.isShowing());

        assertEquals("Thank you, your enquiry has been received.", ShadowToast.getTextOfLatestToast());
        List<String> saved = saved();
        assertEquals(before + 1, saved.size());
        String inquiry = saved.get(before);
        assertTrue(inquiry, inquiry.contains("\"Name\":\"Asha Rao\""));
        assertTrue(inquiry, inquiry.contains("\"MessageCategoryId\":\"3\""));
        assertTrue(inquiry, inquiry.contains("\"MessageCategory\":\"Req. Fastag\""));
        assertFalse(inquiry, inquiry.contains("\"Message\":\"\""));
    }
}
