/*
 * Robolectric tests for adding an expense claim through ExpenseActivity opened on add_claim,
 * against a local CrmServer started for each test. The claim header is filled first, then items,
 * each of which needs a receipt photo returned from a simulated camera. Helpers from
 * ExpenseTestSupport open the screen, type, tap and wait for rows. The item list is kept in
 * AddClaimSingleton, so setUp clears it to keep one test's items out of the next.
 */
package com.draterio.smart_crms.expense;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.AddClaimSingleton;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.fragments.hrms.FragmentClaimList;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import crmserver.CrmServer;

import static com.draterio.smart_crms.expense.ExpenseTestSupport.*;
import static crmserver.CrmServer.str;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddClaimTest {
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AddClaimSingleton.getInstance().clearList();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds two items, deletes one, then submits. It checks the stored claim, its single item, and
     * that the uploaded file's bytes equal the photo file the app wrote to external storage.
     */
    @Test
    public void aClaimWithItemsAndReceiptsIsSentAsOneMultipartRequestAndStored() throws Exception {
        ExpenseActivity activity = open(server, "emp1", "emp123", "add_claim");
        fillHeader(activity);
        addItem(activity, "Taxi", "350");
        tap(activity, R.id.btn_add_item);
        addItem(activity, "Parking", "40.50");
        // Deleting a row before submit removes it from what is sent: only one item is stored.
        rowWith(activity, R.id.rv_claim_list, "Parking").findViewById(R.id.ll_delete).performClick();
        settle();
        assertEquals(1, texts(activity, R.id.rv_claim_list, R.id.tv_get_claim_item).size());

        tap(activity, R.id.btn_submit);
        // rowWith is used here to wait until the submitted claim appears in the claim list.
        rowWith(activity, R.id.rv_expense_claim, "Delhi client meet");
        assertEquals("Claim added successfully.", ShadowToast.getTextOfLatestToast());
        // 7 is the id the server gives this new claim.
        JsonObject stored = claim(server, "7");
        // The date picked for the fourth month, twelfth day is stored with the day first and no
        // zero padding, and picking the third category gives cat_id 3.
        assertEquals("101 12/4/2025 3", str(stored, "emp_esn") + " " + str(stored, "claim_date") + " " + str(stored, "cat_id"));
        assertEquals(1, stored.getAsJsonArray("items").size());
        JsonObject item = stored.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("Taxi 350 T-1", str(item, "itemName") + " " + str(item, "amount") + " " + str(item, "receipt"));
        // The item refers to its upload by a key into the server's files map, and the stored data
        // is the Base64 of the sent bytes.
        JsonObject file = server.data().getAsJsonObject("expense").getAsJsonObject("files").getAsJsonObject(str(item, "file"));
        assertTrue(str(file, "name").startsWith("hrmdocument"));
        File sent = new File(Environment.getExternalStorageDirectory() + "/smartcrm2HRM/" + str(file, "name"));
        assertArrayEquals(Files.readAllBytes(sent.toPath()), Base64.getDecoder().decode(str(file, "data")));
    }

    /**
     * Covers the refused inputs and the limit: a missing claim name, a missing amount, and a sixth
     * item after five.
     */
    @Test
    public void emptyFieldsAndASixthItemAreRefused() {
        ExpenseActivity activity = open(server, "emp1", "emp123", "add_claim");
        tap(activity, R.id.btn_add_item);
        assertEquals("Please enter the claim name", ShadowToast.getTextOfLatestToast());
        fillHeader(activity);
        type(activity, R.id.et_claim_item, "Taxi");
        tap(activity, R.id.btn_add_item);
        assertEquals("Please enter the amount", ShadowToast.getTextOfLatestToast());

        // Each pass adds one item and taps add again to start the next one; after the fifth item
        // that extra tap is the refused sixth.
        for (int i = 1; i <= 5; i++) {
            addItem(activity, "Item " + i, "10");
            tap(activity, R.id.btn_add_item);
        }
        assertEquals("Only 5 items can be added at a time.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_expense_container) instanceof FragmentClaimList);
        assertEquals(5, AddClaimSingleton.getInstance().getCount());
    }

    /** Fills the claim header (FragmentAddClaim) and goes on to the item form. */
    private static void fillHeader(ExpenseActivity activity) {
        type(activity, R.id.et_claim_name, "Delhi client meet");
        type(activity, R.id.et_claim_description, "Meeting at the client office");
        pickDate(activity.findViewById(R.id.tv_claim_date), 2025, 4, 12);
        pick(activity.findViewById(R.id.btn_claim_categorys), 2);
        tap(activity, R.id.btn_add_item);
        assertEquals("Transport", ((TextView) activity.findViewById(R.id.tv_get_category)).getText().toString());
    }

    /** Fills the item form (FragmentAddItem), takes the receipt photo with the camera and adds the item. */
    private static void addItem(ExpenseActivity activity, String name, String amount) {
        type(activity, R.id.et_claim_item, name);
        type(activity, R.id.et_claim_amount, amount);
        type(activity, R.id.et_claim_receipt, "T-1");
        type(activity, R.id.et_claim_description, "Receipt " + name);
        tap(activity, R.id.btn_add_item);
        assertEquals("Please upload the receipt", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.btn_upload_doc);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        settle();
        tap(activity, R.id.btn_add_item);
    }
}
