/*
 * Shows a menu of six tiles for the kitchen stock area, and each tile starts a separate screen
 * through an explicit Intent. createPresenter and createLayout supply the presenter and layout to
 * the base activity. startingUpActivity attaches the tile listeners and then notifies the
 * presenter, and the role callbacks make the product and history tiles visible. The toolbar is set
 * up again on every resume, and both the back key and the toolbar home arrow restart the main
 * activity rather than finishing this one.
 */
package id.ralrivik.android.feature.dapur.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dapur.masak.list.main.ListMasakActivity;
import id.ralrivik.android.feature.dapur.menu.list.MenuListActivity;
import id.ralrivik.android.feature.dapur.purchaseMaterial.main.PurchaseMaterialActivity;
import id.ralrivik.android.feature.dapur.rawMaterial.list.RawMaterialListActivity;
import id.ralrivik.android.feature.dapur.stockHistoryRawMaterial.list.StockHistoryListActivity;
import id.ralrivik.android.feature.dapur.stockRawMaterial.list.StockRawMaterialListActivity;

public final class ManageStockActivity extends BaseActivity<ManageStockPresenter, ManageStockContract.View>
        implements ManageStockContract.View {
    /**
     * Runs from onResume, so the back arrow, title and flat elevation are applied again each time
     * the screen returns to the foreground; it does nothing when there is no action bar.
     */
    private final void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.menu_manage_dapur));
            actionBar.setElevation(0F);
        }
    }

    /**
     * Each tile gets a listener that calls the matching open method, so a tap and a direct call
     * behave the same. The findViewById results are used without null checks, so all six ids must
     * exist in the layout.
     */
    private final void renderView() {
        LinearLayout btn_product = findViewById(R.id.btn_product);
        btn_product.setOnClickListener(v -> openMenuPage());
        LinearLayout btn_masak = findViewById(R.id.btn_masak);
        btn_masak.setOnClickListener(v -> openMasakPage());
        LinearLayout btn_history = findViewById(R.id.btn_history);
        btn_history.setOnClickListener(v -> openStockHistoryPage());
        LinearLayout btn_purchasestock = findViewById(R.id.btn_purchasestock);
        btn_purchasestock.setOnClickListener(v -> openPurchaseStockPage());
        LinearLayout btn_rawmaterial = findViewById(R.id.btn_rawmaterial);
        btn_rawmaterial.setOnClickListener(v -> openRawMaterialPage());
        LinearLayout btn_stokppname = findViewById(R.id.btn_stokppname);
        btn_stokppname.setOnClickListener(v -> openStokOpnamePage());
    }

    /**
     * Sets the product and history tiles to VISIBLE whatever isMaster holds; onAdminPage and
     * onSalesPage have the same effect.
     */
    @Override
    public void onMasterPage(boolean isMaster) {
        LinearLayout btn_product = findViewById(R.id.btn_product);
        btn_product.setVisibility(View.VISIBLE);
        LinearLayout btn_history = findViewById(R.id.btn_history);
        btn_history.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdminPage() {
        LinearLayout btn_product = findViewById(R.id.btn_product);
        btn_product.setVisibility(View.VISIBLE);
        LinearLayout btn_history = findViewById(R.id.btn_history);
        btn_history.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSalesPage() {
        LinearLayout btn_product = findViewById(R.id.btn_product);
        btn_product.setVisibility(View.VISIBLE);
        LinearLayout btn_history = findViewById(R.id.btn_history);
        btn_history.setVisibility(View.VISIBLE);
    }

    @Override
    public void openMenuPage() {
        Intent intent = new Intent(this, MenuListActivity.class);
        startActivity(intent);
    }

    @Override
    public void openMasakPage() {
        Intent intent = new Intent(this, ListMasakActivity.class);
        startActivity(intent);
    }
    @Override
    public void openStockHistoryPage() {
        Intent intent = new Intent(this, StockHistoryListActivity.class);
        startActivity(intent);
    }
    @Override
    public void openPurchaseStockPage() {
        Intent intent = new Intent(this, PurchaseMaterialActivity.class);
        startActivity(intent);
    }
    @Override
    public void openRawMaterialPage() {
        Intent intent = new Intent(this, RawMaterialListActivity.class);
        startActivity(intent);
    }

    @Override
    public void openStokOpnamePage() {
        Intent intent = new Intent(this, StockRawMaterialListActivity.class);
        startActivity(intent);
    }

    /**
     * Back goes through restartMainActivity instead of the default finish, the same route the
     * toolbar home arrow takes in onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        restartMainActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    /**
     * The base teardown runs first, then the presenter, if one was created, is told to release its
     * resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ManageStockPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * renderView runs before the presenter is notified, so the tiles already have listeners when
     * the presenter reacts.
     */
    @Override
    public void startingUpActivity(Bundle savedInstance) {
        renderView();
        ManageStockPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }
    }

    @NonNull
    @Override
    public ManageStockPresenter createPresenter() {
        return new ManageStockPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.fragment_manage_stock;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home arrow restarts the main activity, but the item still falls through to the
        // superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            restartMainActivity();
        }
        return super.onOptionsItemSelected(item);
    }

}
