/*
 * Drives the POS catalogue screens: adding a product with or without tax, adding a stock batch
 * with an expiry date, the stock and soon-to-expire lists, and the invoice list's filter.
 * Submitted forms get a server reply dialog, which confirm() dismisses before the test waits for
 * the following list fragment. Checks compare the server's stored records against row texts read
 * with the base helpers. Some tests add stock batches straight into the server data before opening
 * POS.
 */
package com.draterio.smart_crms.pos;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.fragments.pos.FragmentProductList;
import com.draterio.smart_crms.fragments.pos.FragmentStockList;
import com.draterio.smart_crms.fragments.pos.FragmentSubStockList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static com.draterio.smart_crms.AppTestSupport.nextToast;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The POS catalogue, stock and invoice screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PosCatalogueTest extends Pos {

    /** Picks row {@code position} of the list dialog shown last (measurement units, tax rates). */
    private static void choose(int position) {
        // Clicks the row with the same listener call a real tap would make, so the dialog's own
        // handler sets the field.
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lv_item);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    /** Presses OK on the server's answer and waits for the next screen. */
    private void confirm(Class<?> next) {
        // the answer's dialog, not the progress dialog shown while waiting
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The reply is dismissed with its neutral button, which is what moves the app on to the
        // next screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> next.isInstance(screen()));
    }

    /**
     * Opens Add Product and fills the name, a price of 120, the model and the first measurement
     * unit; the tax choices are left to the caller.
     */
    private void fillProduct(String name) {
        open();
        drawer(ADD_PRODUCT);
        type(R.id.et_product_name, name);
        type(R.id.et_product_price, "120");
        type(R.id.et_product_model, "100 g");
        click(R.id.btn_measurement);
        choose(0);
    }

    @Test
    public void anAddedProductIsListedAndFoundByName() {
        fillProduct("Green Tea");
        click(R.id.cb_tax_included);
        click(R.id.btn_tax);
        choose(1);
        // The button shows the chosen rate, while the stored product's tax field is checked as
        // "2".
        assertEquals("12", text(R.id.btn_tax));
        click(R.id.btn_submit);
        confirm(FragmentProductList.class);
        assertEquals("2", stored("products", "name", "Green Tea", "tax"));
        // Four products before this one, plus the new one.
        waitFor(() -> rows(R.id.rv_products) == 5);
        // "TEA" matches "Green Tea", so the filter ignores case; the list is then read again.
        type(R.id.et_stock_no, "TEA");
        List<String> found = rowTexts(R.id.rv_products);
        assertEquals(1, found.size());
        assertTrue(found.get(0), found.get(0).startsWith("Green Tea\n100 g\nPiece\n120.00\n12\n"));
    }

    @Test
    public void aTaxIsNeededOnlyWhenTaxApplies() {
        fillProduct("Green Tea");
        click(R.id.cb_tax_included);
        click(R.id.btn_submit);
        // Tax is on but no rate was chosen, so the submit is refused and the product count stays
        // at 4.
        assertEquals("Select Tax", nextToast());
        assertEquals(4, stored("products").size());
        click(R.id.cb_tax_included);
        // The second click turns tax off again and hides the rate button, so the submit that
        // follows goes through with tax_applicable "N".
        assertEquals(View.GONE, view(R.id.btn_tax).getVisibility());
        click(R.id.btn_submit);
        confirm(FragmentProductList.class);
        assertEquals("N", stored("products", "name", "Green Tea", "tax_applicable"));
    }

    @Test
    public void addedStockShowsInTheStockListAndTheProductsBatches() {
        open();
        drawer(ADD_STOCK);
        pick(R.id.auto_product_search, "note", "Notebook");
        assertEquals("A4 200 pages", text(R.id.et_product_model));
        type(R.id.et_product_quantity, "10");
        type(R.id.et_product_barcode_number, "8901000000059");
        type(R.id.et_product_buying_price, "48");
        LocalDate expiry = LocalDate.now().plusDays(2);
        click(R.id.tv_product_expiry_date);
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) pos.getSupportFragmentManager()
                .findFragmentByTag("DatePickerFragment")).getDialog();
        // DatePickerDialog months start at 0, hence the minus one.
        dialog.updateDate(expiry.getYear(), expiry.getMonthValue() - 1, expiry.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The shown date is not zero-padded, for example 2025-3-9, while the stored expiry below
        // uses LocalDate's padded 2025-03-09.
        assertEquals(expiry.getYear() + "-" + expiry.getMonthValue() + "-" + expiry.getDayOfMonth(), text(R.id.tv_product_expiry_date));
        // a name typed over the picked one, and not picked, is refused
        type(R.id.auto_product_search, "Green Tea");
        click(R.id.btn_submit);
        assertEquals(pos.getString(R.string.enter_product_name), ShadowToast.getTextOfLatestToast());
        pick(R.id.auto_product_search, "note", "Notebook");
        click(R.id.btn_submit);
        confirm(FragmentStockList.class);
        assertEquals(expiry.toString(), stored("stock", "bar_code", "8901000000059", "expiry_date"));

        waitFor(() -> rows(R.id.rv_products) == 4);
        type(R.id.et_stock_no, "NOTE");
        // The filter is applied as the text is typed; clearing it brings back all four rows.
        assertEquals(1, rows(R.id.rv_products));
        type(R.id.et_stock_no, "");
        String notebook = rowTexts(R.id.rv_products).get(3);
        // The Notebook's 40 in stock plus the 10 just added gives 50.
        assertTrue(notebook, notebook.startsWith("Notebook\n") && notebook.endsWith("\n50\n"));
        row(R.id.rv_products, 3).performClick();
        assertTrue(screen() instanceof FragmentSubStockList);
        // The batches appear oldest first: the 40 already there, then the new 10 at 48.00, dated
        // today.
        assertEquals(Arrays.asList("Notebook\n40\n45.00\n2024-06-01\n2032-12-31\n",
                "Notebook\n10\n48.00\n" + LocalDate.now() + "\n" + expiry + "\n"), rowTexts(R.id.rv_sub_stock_list));
    }

    @Test
    public void soonToExpireListsTheBatchesOfTheNextThreeDays() {
        // One batch expired yesterday, one is four days out and one is three days out; only one
        // row is expected.
        addBatch("2", LocalDate.now().minusDays(1));
        addBatch("3", LocalDate.now().plusDays(4));
        addBatch("4", LocalDate.now().plusDays(3));
        open();
        drawer(SOON_TO_EXPIRE);
        waitFor(() -> rows(R.id.rv_soon_to_expire) == 1);
        assertTrue(rowTexts(R.id.rv_soon_to_expire).get(0).startsWith("Notebook\n"));
    }

    private void addBatch(String product, LocalDate expiry) {
        JsonObject batch = new JsonObject();
        // The id is ten plus the current stock count, so batches added one after another get
        // different ids.
        batch.addProperty("stock_trans_id", 10 + stored("stock").size());
        batch.addProperty("product_id", product);
        batch.addProperty("quantity", 5);
        batch.addProperty("expiry_date", expiry.toString());
        server.data().getAsJsonObject("pos").getAsJsonArray("stock").add(batch);
    }

    @Test
    public void theInvoiceListIsFilteredByInvoiceNumber() {
        open();
        drawer(INVOICES);
        // The two invoices already on the server, with INV-1002 listed first.
        waitFor(() -> rows(R.id.rv_invoice_list) == 2);
        assertTrue(rowTexts(R.id.rv_invoice_list).get(0).startsWith("INV-1002\n"));
        // Typing "1001" narrows the list to INV-1001 by a part of its number.
        type(R.id.ed_invoice_no, "1001");
        assertEquals(Arrays.asList("INV-1001\nRavi Kumar\n9876543210\n2024-06-15\nRs. 566.90\n"), rowTexts(R.id.rv_invoice_list));
    }
}
