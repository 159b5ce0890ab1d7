package id.ralrivik.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import id.ralrivik.android.feature.dapur.purchaseMaterial.main.PurchaseMaterialActivity;
import id.ralrivik.android.feature.dapur.rawMaterial.list.RawMaterialListActivity;
import id.ralrivik.android.feature.dapur.recipe.list.RecipeListActivity;
import id.ralrivik.android.feature.dapur.stockHistoryRawMaterial.data.DataHistoryActivity;
import id.ralrivik.android.feature.dapur.stockHistoryRawMaterial.list.StockHistoryListActivity;
import id.ralrivik.android.feature.dapur.stockRawMaterial.list.StockRawMaterialListActivity;

/** The kitchen: menus, recipes, raw materials with their stock and history, purchases, cooking orders. */
@RunWith(RobolectricTestRunner.class)
public class KitchenTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.signIn("admin", "admin123");
    }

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
        StandIn.waitFor(() -> recipe.getAdapter().getItemCount() == 3);
        assertEquals("Nasi Goreng", recipe.getSupportActionBar().getTitle());
        assertEquals("0.2 kg", row(recipe.findViewById(R.id.rv_list), 0, R.id.tv_info));
    }

    @Test
    public void rawMaterialsTheirStockAndAMaterialsHistory() {
        RawMaterialListActivity materials = Robolectric.buildActivity(RawMaterialListActivity.class).setup().get();
        StandIn.waitFor(() -> materials.getAdapter().getItemCount() == 4);
        StockRawMaterialListActivity stock = Robolectric.buildActivity(StockRawMaterialListActivity.class).setup().get();
        StandIn.waitFor(() -> stock.getAdapter().getItemCount() == 4);
        assertEquals("Beras", row(stock.findViewById(R.id.rv_list), 0, R.id.tv_name));

        StockHistoryListActivity history = Robolectric.buildActivity(StockHistoryListActivity.class).setup().get();
        StandIn.waitFor(() -> history.getAdapter().getItemCount() == 4);
        MenuBuilder menu = new MenuBuilder(history);
        history.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("ber", false);
        StandIn.waitFor(() -> history.getAdapter().getItemCount() == 1);
        RecyclerView list = history.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("id_product"));

        DataHistoryActivity data = Robolectric.buildActivity(DataHistoryActivity.class, next).setup().get();
        StandIn.waitFor(() -> data.getAdapter().getItemCount() >= 2);
        assertEquals("-10 kg (stok 50)", row(data.findViewById(R.id.rv_list), 1, R.id.tv_info));
    }

    @Test
    public void aPurchaseAddsToTheStockAndItsHistory() {
        PurchaseMaterialActivity purchase = Robolectric.buildActivity(PurchaseMaterialActivity.class).setup().get();
        Spinner material = purchase.findViewById(R.id.sp_material);
        StandIn.waitFor(() -> purchase.getAdapter().getItemCount() >= 2 && material.getAdapter() != null);
        int before = purchase.getAdapter().getItemCount();
        material.setSelection(3);
        ((EditText) purchase.findViewById(R.id.et_amount)).setText("5");
        ((EditText) purchase.findViewById(R.id.et_price)).setText("175000");
        purchase.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(() -> purchase.getAdapter().getItemCount() == before + 1);
        assertEquals("Pembelian berhasil disimpan", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(StandIn.context(), DataHistoryActivity.class).putExtra("id_product", "4");
        DataHistoryActivity data = Robolectric.buildActivity(DataHistoryActivity.class, intent).setup().get();
        StandIn.waitFor(() -> data.getAdapter().getItemCount() == 1);
        assertEquals("+5 kg (stok 13)", row(data.findViewById(R.id.rv_list), 0, R.id.tv_info));
    }

    @Test
    public void aPurchaseWithoutAnAmountIsRefused() {
        PurchaseMaterialActivity purchase = Robolectric.buildActivity(PurchaseMaterialActivity.class).setup().get();
        StandIn.waitFor(() -> ((Spinner) purchase.findViewById(R.id.sp_material)).getAdapter() != null);
        purchase.findViewById(R.id.btn_save).performClick();
        assertEquals("Jumlah pembelian harus diisi", ShadowToast.getTextOfLatestToast());
    }
}
