/*
 * Robolectric tests for the kitchen screens: menus and their recipes, raw materials with their
 * stock and per-material history, purchases of raw material, and cooking orders with payment,
 * price changes and a receipt. Each test signs in as admin, builds a screen directly or follows
 * the intent another screen started, and awaits loads through StandIn.waitFor. Some tests read or
 * change the records of StandIn.server directly, through StubServer.find and the arrays returned
 * by list. They use this to check what a screen saved or to make a request fail. Offline behaviour
 * is tested by clearing the active network and checking the local copy read through DataManager.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import id.ralrivik.android.device.CameraFeed;
import id.ralrivik.android.feature.dapur.main.ManageStockActivity;
import id.ralrivik.android.feature.dapur.masak.detail.DetailActivity;
import id.ralrivik.android.feature.dapur.masak.list.main.ListMasakActivity;
import id.ralrivik.android.feature.dapur.menu.add.AddMenuActivity;
import id.ralrivik.android.feature.dapur.menu.edit.EditMenuActivity;
import id.ralrivik.android.feature.dapur.menu.list.MenuListActivity;
import id.ralrivik.android.feature.dapur.purchaseMaterial.main.PurchaseMaterialActivity;
import id.ralrivik.android.feature.dapur.rawMaterial.list.RawMaterialListActivity;
import id.ralrivik.android.feature.dapur.recipe.list.RecipeListActivity;
import id.ralrivik.android.feature.dapur.stockHistoryRawMaterial.data.DataHistoryActivity;
import id.ralrivik.android.feature.dapur.stockHistoryRawMaterial.list.StockHistoryListActivity;
import id.ralrivik.android.feature.dapur.stockRawMaterial.list.StockRawMaterialListActivity;
import id.ralrivik.android.feature.dialog.PaymentDialog;
import id.ralrivik.android.feature.dialog.PriceDialog;
import id.ralrivik.android.feature.printer.PrinterActivity;
import id.ralrivik.android.feature.scan.ScanCodeActivity;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.models.transaction.DetailTransaction;
import id.ralrivik.android.sqlite.DataManager;
import server.StubServer;

/** The kitchen: menus, recipes, raw materials with their stock and history, purchases, cooking orders. */
@RunWith(RobolectricTestRunner.class)
public class KitchenTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.signIn("admin", "admin123");
    }

    /**
     * Reads a text view in the row at position after a measure and layout in a 1000 by 4000 box,
     * which makes the RecyclerView bind its holders. It does not wait, so callers first wait for
     * the adapter count.
     */
    private static String row(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aMenusRecipeListsItsRawMaterials() {
        Intent intent = new Intent(StandIn.context(), RecipeListActivity.class)
                .putExtra("data", "1").putExtra("id_product", "1").putExtra("detail", "Nasi Goreng");
        RecipeListActivity recipe = Robolectric.buildActivity(RecipeListActivity.class, intent).setup().get();
        // The recipe for menu 1 has three raw materials; the detail extra becomes the action bar
        // title.
        StandIn.waitFor(() -> recipe.getAdapter().getItemCount() == 3);
        assertEquals("Nasi Goreng", recipe.getSupportActionBar().getTitle());
        // Amounts are shown with their unit; the first reads 0.2 kg.
        assertEquals("0.2 kg", row(recipe.findViewById(R.id.rv_list), 0, R.id.tv_info));
    }

    @Test
    public void rawMaterialsTheirStockAndAMaterialsHistory() {
        RawMaterialListActivity materials = Robolectric.buildActivity(RawMaterialListActivity.class).setup().get();
        // Both the material screen and the stock screen list four raw materials, with Beras first
        // on the stock screen.
        StandIn.waitFor(() -> materials.getAdapter().getItemCount() == 4);
        StockRawMaterialListActivity stock = Robolectric.buildActivity(StockRawMaterialListActivity.class).setup().get();
        StandIn.waitFor(() -> stock.getAdapter().getItemCount() == 4);
        assertEquals("Beras", row(stock.findViewById(R.id.rv_list), 0, R.id.tv_name));

        StockHistoryListActivity history = Robolectric.buildActivity(StockHistoryListActivity.class).setup().get();
        StandIn.waitFor(() -> history.getAdapter().getItemCount() == 4);
        MenuBuilder menu = new MenuBuilder(history);
        history.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("ber", false);
        // The search ber leaves one entry, whose row opens its history with id_product 1.
        StandIn.waitFor(() -> history.getAdapter().getItemCount() == 1);
        RecyclerView list = history.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("id_product"));

        DataHistoryActivity data = Robolectric.buildActivity(DataHistoryActivity.class, next).setup().get();
        StandIn.waitFor(() -> data.getAdapter().getItemCount() >= 2);
        // Row 1 of that history shows the change with its sign and unit, followed by the stock
        // after it.
        assertEquals("-10 kg (stok 50)", row(data.findViewById(R.id.rv_list), 1, R.id.tv_info));
    }

    @Test
    public void aPurchaseAddsToTheStockAndItsHistory() {
        PurchaseMaterialActivity purchase = Robolectric.buildActivity(PurchaseMaterialActivity.class).setup().get();
        Spinner material = purchase.findViewById(R.id.sp_material);
        // Both the purchase list and the spinner's adapter must be loaded before a material can be
        // chosen; before is the count the new purchase must raise by one.
        StandIn.waitFor(() -> purchase.getAdapter().getItemCount() >= 2 && material.getAdapter() != null);
        int before = purchase.getAdapter().getItemCount();
        // Position 3 picks the fourth material; the history checked below is the one for
        // id_product 4.
        material.setSelection(3);
        ((EditText) purchase.findViewById(R.id.et_amount)).setText("5");
        ((EditText) purchase.findViewById(R.id.et_price)).setText("175000");
        purchase.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(() -> purchase.getAdapter().getItemCount() == before + 1);
        assertEquals("Pembelian berhasil disimpan", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(StandIn.context(), DataHistoryActivity.class).putExtra("id_product", "4");
        DataHistoryActivity data = Robolectric.buildActivity(DataHistoryActivity.class, intent).setup().get();
        StandIn.waitFor(() -> data.getAdapter().getItemCount() == 1);
        // The purchase of 5 shows as +5 kg, with the stock after it at 13, so the material held 8
        // before.
        assertEquals("+5 kg (stok 13)", row(data.findViewById(R.id.rv_list), 0, R.id.tv_info));
    }

    @Test
    public void aPurchaseWithoutAnAmountIsRefused() {
        PurchaseMaterialActivity purchase = Robolectric.buildActivity(PurchaseMaterialActivity.class).setup().get();
        StandIn.waitFor(() -> ((Spinner) purchase.findViewById(R.id.sp_material)).getAdapter() != null);
        // Saving with no amount entered is refused by toast.
        purchase.findViewById(R.id.btn_save).performClick();
        assertEquals("Jumlah pembelian harus diisi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theKitchenHomeShowsTheLevelsButtonsAndOpensEachScreen() {
        ManageStockActivity home = Robolectric.buildActivity(ManageStockActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_product).getVisibility());
        // buttons and screens are parallel arrays: the button at index i must start the screen at
        // index i, and each is checked by popping the next started intent.
        int[] buttons = {R.id.btn_product, R.id.btn_masak, R.id.btn_history, R.id.btn_purchasestock, R.id.btn_rawmaterial, R.id.btn_stokppname};
        Class<?>[] screens = {MenuListActivity.class, ListMasakActivity.class, StockHistoryListActivity.class,
                PurchaseMaterialActivity.class, RawMaterialListActivity.class, StockRawMaterialListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], shadowOf(shadowOf(home).getNextStartedActivity()).getIntentClass());
        }
    }

    private static MenuListActivity menuList() {
        MenuListActivity menu = Robolectric.buildActivity(MenuListActivity.class).setup().get();
        // Waits for at least three menus, so the named rows used below are loaded.
        StandIn.waitFor(() -> menu.getAdapter().getItemCount() >= 3);
        return menu;
    }

    /**
     * Finds the row whose tv_name equals name, laying the list out in a 1000 by 8000 box so that
     * every row has a bound holder. A missing name fails with an AssertionError carrying that
     * name.
     */
    private static View menuRow(MenuListActivity menu, String name) {
        RecyclerView list = menu.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 8000);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) return row;
        }
        throw new AssertionError(name);
    }

    @Test
    public void menusListSearchOpenTheRecipeAndWorkOffline() {
        MenuListActivity menu = menuList();
        // all is the full count before any search; the offline checks below compare against it.
        int all = menu.getAdapter().getItemCount();
        MenuBuilder options = new MenuBuilder(menu);
        menu.onCreateOptionsMenu(options);
        ((SearchView) options.findItem(R.id.action_search).getActionView()).setQuery("goreng", false);
        StandIn.waitFor(() -> menu.getAdapter().getItemCount() == 2);

        menuRow(menu, "Ayam Goreng").findViewById(R.id.btn_resep).performClick();
        Intent recipe = shadowOf(menu).getNextStartedActivity();
        assertEquals(RecipeListActivity.class, shadowOf(recipe).getIntentClass());
        // The recipe button of Ayam Goreng starts the recipe list with that menu's id, 3.
        assertEquals("3", recipe.getStringExtra("id_product"));

        // Offline, the list comes from the local copy of the last load.
        ConnectivityManager network = (ConnectivityManager) StandIn.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline to the screens built from here
        // on.
        shadowOf(network).setActiveNetworkInfo(null);
        MenuListActivity offline = Robolectric.buildActivity(MenuListActivity.class).setup().get();
        // Offline, the count matches at once with no waiting, so the list is filled from the local
        // copy during setup.
        assertEquals(all, offline.getAdapter().getItemCount());
        // Deleted offline: gone from the local copy, and queued for the backend.
        menuRow(offline, "Sayur Asem").findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all - 1, offline.getAdapter().getItemCount());
        // The local database read through DataManager also holds one fewer product.
        assertEquals(all - 1, new DataManager(offline).allProduct().size());
        // Clearing a search offline shows the local copy again, still without the deleted menu.
        MenuBuilder offlineOptions = new MenuBuilder(offline);
        offline.onCreateOptionsMenu(offlineOptions);
        SearchView search = (SearchView) offlineOptions.findItem(R.id.action_search).getActionView();
        search.setQuery("ayam", false);
        StandIn.waitFor(() -> offline.getAdapter().getItemCount() == 1);
        search.setQuery("", false);
        // Waiting for the count to leave 1 and then checking all - 1 shows that the cleared search
        // restores the local list without the deleted menu.
        StandIn.waitFor(() -> offline.getAdapter().getItemCount() != 1);
        assertEquals(all - 1, offline.getAdapter().getItemCount());
    }

    @Test
    public void aFailedDeleteKeepsTheMenu() {
        MenuListActivity menu = menuList();
        int all = menu.getAdapter().getItemCount();
        // saved is a deep copy of the product array, taken before Sayur Asem is removed from it so
        // that the delete request finds nothing.
        JsonArray products = StandIn.server.list("products"), saved = products.deepCopy();
        try {
            products.remove(StubServer.find(products, "name_product", "Sayur Asem"));
            menuRow(menu, "Sayur Asem").findViewById(R.id.btn_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StandIn.waitFor(() -> "Menu tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(all, menu.getAdapter().getItemCount());
            // The failed delete leaves the list's count unchanged and shows no Hapus Local toast.
            assertFalse(ShadowToast.showedToast("Hapus Local"));
        } finally {
            while (products.size() > 0) products.remove(0);
            // The array is emptied and refilled in place rather than replaced, so the same array
            // returned by list gets its products back for later tests.
            products.addAll(saved);
        }
    }

    @Test
    public void theMenuListsScanItemOpensTheScannedMenu() throws Exception {
        MenuListActivity menu = menuList();
        // Camera permission is granted before the scan item is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MenuBuilder options = new MenuBuilder(menu);
        menu.onCreateOptionsMenu(options);
        // Choosing action_scan starts the scanner for a result; its request is kept so the result
        // can be matched to it.
        menu.onOptionsItemSelected(options.findItem(R.id.action_scan));
        Intent scan = shadowOf(menu).getNextStartedActivityForResult().intent;
        // The frame holds a QR image of MN2, which the menu list resolves to Sayur Asem.
        CameraFeed.frame = PickersTest.qrImage("MN2").getPath();
        ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class, scan).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(menu).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent[] edit = new Intent[1];
        // Started intents are popped until one carries a data extra. The assignment inside the
        // lambda keeps the last one popped, and intents without the extra are dropped.
        StandIn.waitFor(() -> (edit[0] = shadowOf(menu).getNextStartedActivity()) != null && edit[0].hasExtra("data"));
        assertEquals("Sayur Asem", ((Product) edit[0].getSerializableExtra("data")).getName_product());
    }

    @Test
    public void aMenuIsAddedWithAPhotoEditedAndDeleted() throws Exception {
        AddMenuActivity add = Robolectric.buildActivity(AddMenuActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.findViewById(R.id.btn_camera).performClick();
        File photo = new File(StandIn.context().getCacheDir(), "soto.jpg");
        // The photo arrives as the chooser's result: a file URI with RESULT_OK pointing at these
        // three bytes.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The screen has taken the photo once iv_camera is hidden.
        StandIn.waitFor(() -> add.findViewById(R.id.iv_camera).getVisibility() == View.GONE);
        ((EditText) add.findViewById(R.id.et_name)).setText("Soto Ayam");
        add.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonObject added = StubServer.find(StandIn.server.list("products"), "name_product", "Soto Ayam");
        // The saved menu's img holds the photo as a JPEG data URI in Base64.
        assertTrue(added.get("img").getAsString().startsWith("data:image/jpeg;base64,"));

        MenuListActivity menu = menuList();
        // Clicking the menu row starts the edit screen, which is built from that intent with the
        // name already filled in.
        menuRow(menu, "Soto Ayam").performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        EditMenuActivity edit = Robolectric.buildActivity(EditMenuActivity.class, open).setup().get();
        assertEquals("Soto Ayam", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        edit.findViewById(R.id.btn_recipe).performClick();
        assertEquals(RecipeListActivity.class, shadowOf(shadowOf(edit).getNextStartedActivity()).getIntentClass());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Soto Betawi");
        edit.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(edit::isFinishing);
        // The edit screen ends with RESULT_OK after the rename is saved.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        MenuListActivity again = menuList();
        int count = again.getAdapter().getItemCount();
        menuRow(again, "Soto Betawi").findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete removes one row from the list.
        StandIn.waitFor(() -> again.getAdapter().getItemCount() == count - 1);
    }

    @Test
    public void aMenuWhosePhotoIsGoneIsNotSaved() throws Exception {
        AddMenuActivity add = Robolectric.buildActivity(AddMenuActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.findViewById(R.id.btn_camera).performClick();
        File photo = new File(StandIn.context().getCacheDir(), "rawon.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StandIn.waitFor(() -> add.findViewById(R.id.iv_camera).getVisibility() == View.GONE);
        // Deletes the chosen photo and any file whose name starts with compressed_ from the cache,
        // so nothing is left for the save to read.
        for (File f : StandIn.context().getCacheDir().listFiles((dir, name) -> name.equals("rawon.jpg") || name.startsWith("compressed_"))) f.delete();
        ((EditText) add.findViewById(R.id.et_name)).setText("Rawon");
        add.findViewById(R.id.btn_save).performClick();
        // Saving then shows a toast; the screen stays open and no Rawon record reaches the server.
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(add.isFinishing());
        assertNull(StubServer.find(StandIn.server.list("products"), "name_product", "Rawon"));
    }

    @Test
    public void aMenuWithoutANameIsRefused() {
        AddMenuActivity add = Robolectric.buildActivity(AddMenuActivity.class).setup().get();
        add.findViewById(R.id.btn_save).performClick();
        // A save with an empty name is refused by toast.
        assertEquals("Nama Menu harus diisi", ShadowToast.getTextOfLatestToast());
    }

    /** The cooking order at this row of the orders list, opened and loaded. */
    private static DetailActivity cookingOrder(int position) {
        // Opens the orders list and waits for its three orders. It then clicks the row at position
        // and builds the detail screen from the intent that click started, returning once the
        // detail has at least one item.
        ListMasakActivity orders = Robolectric.buildActivity(ListMasakActivity.class).setup().get();
        StandIn.waitFor(() -> orders.getAdapter().getItemCount() == 3);
        RecyclerView list = orders.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent open = shadowOf(orders).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        StandIn.waitFor(() -> detail.getAdapter().getItemCount() > 0);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills the field of the dialog shown under this tag and presses its positive button. */
    private static void answer(DetailActivity detail, String tag, int field, String value) {
        // Idling first lets a just-shown DialogFragment attach and create its dialog. The field is
        // then found in that dialog and its positive button pressed.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag);
        ((EditText) dialog.getDialog().findViewById(field)).setText(value);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aCookingOrderOpensWithItsItemsDialogsAndReceipt() {
        DetailActivity detail = cookingOrder(0);
        StandIn.waitFor(() -> detail.getAdapter().getItemCount() == 2);
        assertEquals("MSK-001", ((TextView) detail.findViewById(R.id.tv_id)).getText().toString());
        // Order MSK-001 opens in the diorder status with two items and its address.
        assertEquals("diorder", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Jl. Pesantren No. 1, Bogor", ((TextView) detail.findViewById(R.id.tv_alldata)).getText().toString());

        // The pay item shows a PaymentDialog, and clicking item row 1 shows a PriceDialog tagged
        // CommentDialog; both are registered at the same time.
        shadowOf(detail).clickMenuItem(R.id.action_pay);
        RecyclerView items = detail.findViewById(R.id.rv_list);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 4000);
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("PaymentDialog") instanceof PaymentDialog);
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("CommentDialog") instanceof PriceDialog);
        // The print item starts the printer screen with the order as a DetailTransaction.
        shadowOf(detail).clickMenuItem(R.id.action_print);
        Intent printer = shadowOf(detail).getNextStartedActivity();
        assertEquals(PrinterActivity.class, shadowOf(printer).getIntentClass());
        assertEquals("MSK-001", ((DetailTransaction) printer.getSerializableExtra("data")).getNo_invoice());
    }

    @Test
    public void aPaidCookingOrderIsStoredAndGoesToCooking() {
        DetailActivity detail = cookingOrder(2);
        // The third order, MSK-003, also starts as diorder.
        assertEquals("diorder", text(detail, R.id.tv_status));
        shadowOf(detail).clickMenuItem(R.id.action_pay);
        answer(detail, "PaymentDialog", R.id.et_pay, "250000");
        // Paying 250000 moves the order to diproses and stores paid as 250000 on the server
        // record.
        StandIn.waitFor(() -> text(detail, R.id.tv_status).equals("diproses"));
        assertEquals("Pembayaran disimpan", ShadowToast.getTextOfLatestToast());
        assertEquals("250000", StubServer.find(StandIn.server.list("masak"), "no_invoice", "MSK-003").get("paid").getAsString());
    }

    @Test
    public void aRowsNewPriceIsStoredAndTheTotalsAndReceiptFollow() {
        DetailActivity detail = cookingOrder(0);
        RecyclerView items = detail.findViewById(R.id.rv_list);
        // Row 1 reads quantity x unit price = line total, in dotted thousands: 8 x 15.000 =
        // 120.000.
        assertEquals("8 x 15.000 = 120.000", row(items, 1, R.id.tv_info));
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        answer(detail, "CommentDialog", R.id.et_price, "16000");
        // Raising the price to 16000 adds 8 x 1000 = 8000 to the order, so the total goes from Rp
        // 240.000 to Rp 248.000 and the row reads 128.000.
        StandIn.waitFor(() -> text(detail, R.id.tv_total_big).equals("Rp 248.000"));
        assertEquals("8 x 16.000 = 128.000", row(items, 1, R.id.tv_info));
        shadowOf(detail).clickMenuItem(R.id.action_print);
        DetailTransaction receipt = (DetailTransaction) shadowOf(detail).getNextStartedActivity().getSerializableExtra("data");
        // The receipt's line total is in plain digits, 128000, not in the dotted form shown on
        // screen.
        assertEquals("128000", receipt.getData().get(1).getTotalprice());
    }
}
