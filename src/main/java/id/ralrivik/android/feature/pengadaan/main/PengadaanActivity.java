/*
 * Builds a procurement request on screen. The RecyclerView cart shows the chosen products, and
 * each row action goes to the presenter. The presenter changes the list and the total through
 * addCart, updateCart, deleteCart and setCartText. Products arrive as a Product extra under
 * "data", on the starting intent or on later ones through onNewIntent, and the allocation comes
 * from a BottomDialog choice. The process button passes the four text fields to checkProcess.
 * showContentView, showTunaiView and showErrorView enable or disable that button, and
 * openSuccessPage moves on to the list of requests.
 */
package id.ralrivik.android.feature.pengadaan.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.BottomDialog;
import id.ralrivik.android.feature.pengadaan.add.AddActivity;
import id.ralrivik.android.feature.pengadaan.data.ListDataActivity;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.alokasi.Alokasi;
import id.ralrivik.android.models.cart.Cart;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;

/**
 * The procurement request being put together: its products (added by hand through AddActivity,
 * which comes back here with the product under "data"), counts, the allocation, the activity and
 * a note; submitting sends it and opens the list of requests.
 */
public final class PengadaanActivity extends BaseActivity<PengadaanPresenter, PengadaanContract.View>
        implements PengadaanContract.View, BottomDialog.Listener {
    /**
     * Created with the activity; getAdapter gives the presenter access to the same instance.
     */
    private final PengadaanAdapter adapter = new PengadaanAdapter();
    /**
     * Holds the last total text passed to setCartText. It is "0" until a total arrives, so
     * getTotalValue returns 0 before then.
     */
    private String cartText = "0";

    public PengadaanAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int createLayout() {
        return R.layout.activity_pengadaan;
    }

    @Override
    public PengadaanPresenter createPresenter() {
        return new PengadaanPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Every row action goes straight to the presenter, except the count, which opens a dialog
        // here first.
        adapter.setCallback(new PengadaanAdapter.ItemClickCallback() {
            @Override
            public void onCountDialog(Cart cart, int position) {
                openCountDialog(cart, position);
            }

            @Override
            public void onDecrease(Cart cart, int position) {
                getPresenter().decreaseCart(cart, position);
            }

            @Override
            public void onDelete(Cart cart, int position) {
                getPresenter().deleteCart(cart, position);
            }

            @Override
            public void onIncrease(Cart cart, int position) {
                getPresenter().increaseCart(cart, position);
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(v -> openChooseProduct());
        findViewById(R.id.btn_jenis).setOnClickListener(v -> openChooseAlokasi());
        findViewById(R.id.btn_process).setOnClickListener(v -> getPresenter().checkProcess(text(R.id.et_note),
                text(R.id.et_kegiatan), text(R.id.et_subkegiatan), text(R.id.et_jeniskegiatan)));
        getPresenter().onViewCreated();
        // The starting intent is fed through onNewIntent, so a product passed at launch is added
        // the same way as later ones.
        onNewIntent(getIntent());
    }

    /** A product added by hand comes back here under "data". */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without a Product under "data" leaves the cart unchanged.
        Product product = (Product) intent.getSerializableExtra("data");
        if (product != null) getPresenter().setSelectedProduct2(product);
    }

    private String text(int id) {
        // Returns the field's current text; an empty field gives "".
        return ((TextView) findViewById(id)).getText().toString();
    }

    @Override
    public void addCart(Cart cart) {
        adapter.addItem(cart);
    }

    @Override
    public void deleteCart(int position) {
        adapter.deleteItem(position);
    }

    @Override
    public void deleteCartAll() {
        adapter.clearAdapter();
    }

    /** The total shown ("No Decimal": dots group the thousands). */
    @Override
    public double getTotalValue() {
        // Strips everything but digits and commas, then makes the comma the decimal point:
        // "1.250.000,50" becomes "1250000,50", then "1250000.50", which parses to 1250000.5.
        String digits = cartText.replaceAll("[^0-9,]", "").replace(',', '.');
        // Text with no digits gives 0 instead of reaching parseDouble.
        return digits.isEmpty() ? 0 : Double.parseDouble(digits);
    }

    @Override
    public void onSelected2(Product product) {
        getPresenter().setSelectedProduct2(product);
    }

    @Override
    public void openChooseAlokasi() {
        getPresenter().onCheckJenis();
    }

    @Override
    public void openChooseProduct() {
        startActivity(new Intent(this, AddActivity.class));
    }

    /** Sets the count typed for a row. */
    @Override
    public void openCountDialog(Cart cart, int position) {
        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Starts at the current count as a whole number; a count of 2.5 shows as "2".
        input.setText(String.valueOf(cart.getCount().intValue()));
        new AlertDialog.Builder(this).setTitle(cart.getProduct().getName_product()).setView(input)
                .setPositiveButton("OK", (d, w) -> {
                    String count = input.getText().toString().trim();
                    // Empty input, or a count of 0 or less, is refused with a message and leaves
                    // the row unchanged.
                    if (count.isEmpty() || Double.parseDouble(count) <= 0) {
                        showMessage(999, "Jumlah harus lebih dari 0");
                        return;
                    }
                    // The Cart is changed in place before the presenter is told, so the presenter
                    // receives the updated object.
                    cart.setCount(Double.parseDouble(count));
                    getPresenter().updateCart(cart, position);
                }).setNegativeButton("Batal", null).show();
    }

    @Override
    public void openJenis(String title, List<DialogModel> list, DialogModel dialogModel) {
        BottomDialog dialog = BottomDialog.Companion.newInstance();
        dialog.setData(title, 0, list, dialogModel);
        dialog.show(getSupportFragmentManager(), "BottomDialog");
    }

    /** The chosen kind of request is the allocation it is charged to. */
    @Override
    public void onItemClicked(DialogModel data, int position) {
        // One choice both selects the item and sets the allocation from the item's id and value.
        getPresenter().setSelectedStore(data);
        getPresenter().updateAlokasi(new Alokasi(data.getId(), data.getValue()));
    }

    @Override
    public void openScanPage() {
        // The scan entry point opens the same add screen as the add button.
        openChooseProduct();
    }

    @Override
    public void openSingleDatePickerDialog(CalendarDay calendarDate) {
        // No picker is shown; the date goes straight to the presenter.
        getPresenter().setSelectedDate(calendarDate);
    }

    @Override
    public void openSuccessPage(String text) {
        CustomExtKt.toast(this, this, getString(R.string.msg_pengadaan_terkirim, text));
        // finish removes this form from the back stack, so Back from the list does not return to
        // the request just sent.
        startActivity(new Intent(this, ListDataActivity.class));
        finish();
    }

    @Override
    public void setCartText(String text) {
        // Stored so that getTotalValue parses the same text that is displayed.
        cartText = text;
        ((TextView) findViewById(R.id.tv_total)).setText(text);
    }

    @Override
    public void setJenisName(String name) {
        ((TextView) findViewById(R.id.tv_jenis)).setText(name);
    }

    @Override
    public void setProducts(List<Product> list) {
        // Each product goes through the same path as one that was added on its own.
        for (Product product : list) getPresenter().setSelectedProduct2(product);
    }

    @Override
    public void setStaffName(Alokasi alokasi) {
        ((TextView) findViewById(R.id.tv_jenis)).setText(alokasi.getName_alokasi());
    }

    @Override
    public void showContentView() {
        findViewById(R.id.btn_process).setEnabled(true);
    }

    @Override
    public void showErrorView(String message) {
        // Only disables the button; the message is not shown.
        findViewById(R.id.btn_process).setEnabled(false);
    }

    @Override
    public void showMessage(int code, String message) {
        // Every message first closes the loading dialog, whether it reports success or an error.
        hideLoadingDialog();
        if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, message);
        }
    }

    @Override
    public void showTunaiView() {
        findViewById(R.id.btn_process).setEnabled(true);
    }

    @Override
    public void updateCart(Cart cart, int position) {
        adapter.updateItem(cart, position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs after the activity's own onDestroy.
        getPresenter().onDestroy();
    }
}
