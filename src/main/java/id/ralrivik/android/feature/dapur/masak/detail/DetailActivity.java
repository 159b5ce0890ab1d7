/*
 * Shows one kitchen transaction: its header fields, a coloured status and a swipe-refreshable list
 * of item rows. startingUpActivity wires the list and hands the launch intent to the presenter.
 * setInfo and setProducts fill the screen, and showMessage handles error codes. The options menu
 * opens payment, printing and sharing only once the presenter holds receipt data, and tapping a
 * row opens a price dialog. Dialog results go to the presenter behind a loading dialog, which
 * reloadData, setProducts and showMessage each dismiss.
 */
package id.ralrivik.android.feature.dapur.masak.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.PaymentDialog;
import id.ralrivik.android.feature.dialog.PriceDialog;
import id.ralrivik.android.feature.printer.PrinterActivity;
import id.ralrivik.android.models.transaction.DetailTransaction;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.Helper;

import java.util.List;
import java.util.Objects;
import java.util.regex.PatternSyntaxException;

public final class DetailActivity extends BaseActivity<DetailPresenter, DetailContract.View>
        implements DetailContract.View, PaymentDialog.Listener, PriceDialog.Listener {

    /**
     * One adapter lasts for the whole activity: reloadData empties it and setProducts refills it,
     * so the RecyclerView never needs a new adapter.
     */
    private final DetailAdapter adapter = new DetailAdapter();

    private final void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.menu_detail_masak));
            actionBar.setElevation(0F);
        }
    }

    private final void renderView() {
        AppConstant.DECIMAL.INSTANCE.getDecimalData();
        SwipeRefreshLayout sw_refresh = findViewById(R.id.sw_refresh);
        sw_refresh.setRefreshing(false);
        // The spinner starts off, and a pull gesture runs reloadData, which clears the list and
        // asks the presenter for the detail again.
        sw_refresh.setOnRefreshListener(() -> reloadData());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RecyclerView rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(adapter);
        adapter.setCallback(new DetailAdapter.ItemClickCallback() {
            @Override
            public void onClick(@NonNull DetailTransaction.Data data) {
                Log.d("nomorn", Objects.requireNonNull(data.getId_product()) + data.getNo_invoice());
                // A tap on an item opens its price dialog.
                openCommentDialog(data);
            }
        });
    }



    /**
     * Hands the dialog the presenter's receipt data and transaction type. Each requireNonNull
     * throws NullPointerException if the presenter or that value is missing, and the options menu
     * checks only the receipt data before calling here.
     */
    @Override
    public void openPaymentDialog() {
        PaymentDialog paymentDialog = PaymentDialog.Companion.newInstance();
        DetailPresenter presenter = getPresenter();
        DetailTransaction data = presenter == null ? null : presenter.getDataStruk();
        Objects.requireNonNull(data);
        DetailPresenter presenter1 = getPresenter();
        Integer trx_state = presenter1 == null ? null : presenter1.getTypeTRX();
        Objects.requireNonNull(trx_state);

        paymentDialog.setData(data, trx_state);
        paymentDialog.show(getSupportFragmentManager(), "PaymentDialog");
    }

    @Override
    public void openCommentDialog(@NonNull DetailTransaction.Data data) {
        // Every row opens the same dialog with the same fixed second and third arguments; only the
        // row itself varies.
        PriceDialog commentDialog = PriceDialog.Companion.newInstance();
        commentDialog.setData(data, 1, true);
        commentDialog.show(getSupportFragmentManager(), "CommentDialog");
    }

    /** The amount paid goes to the backend; the detail reloads when it answers. */
    @Override
    public void onPay(@NonNull DetailTransaction data, int type, @NonNull String value) {
        // The loading dialog stays on screen until reloadData, setProducts or showMessage hides
        // it.
        showLoadingDialog();
        DetailPresenter presenter = getPresenter();
        if (presenter != null) presenter.onPay(value);
    }

    /** The row with its new price goes to the backend; the detail reloads when it answers. */
    @Override
    public void onPriceSaved(@NonNull DetailTransaction.Data data, int code) {
        // Follows the same loading pattern as onPay, but the presenter receives the whole edited
        // row.
        showLoadingDialog();
        DetailPresenter presenter = getPresenter();
        if (presenter != null) presenter.onView(data);
    }

    @Override
    public void openPrinterPage() {
        Intent intent = new Intent(this, PrinterActivity.class);
        DetailPresenter presenter = getPresenter();
        // The receipt object travels under the extra key "data". Without a presenter that extra is
        // null, although the menu only reaches here when receipt data exists.
        intent.putExtra("data", presenter == null ? null : presenter.getDataStruk());
        startActivity(intent);
    }
    @Override
    public void openShare(@NonNull String code) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The code is appended to fixed text, so a code INV-7 is shared as "Check your Order
        // Status at: INV-7". The chooser offers every app that accepts plain text.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check your Order Status at: " + code);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Send to"));
    }

    @Override
    public void reloadData() {
        // Any loading dialog from a dialog callback is swapped for the refresh spinner. The
        // adapter is emptied before the request, so old rows disappear while it runs, and
        // setProducts or showMessage turns the spinner off.
        hideLoadingDialog();
        SwipeRefreshLayout sw_refresh = findViewById(R.id.sw_refresh);
        sw_refresh.setRefreshing(true);
        adapter.clearAdapter();
        DetailPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadDetail();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setInfo(@NonNull String no_invoice, @NonNull String x_name, @NonNull String real_price, @NonNull String date, String operator, @NonNull String state_masak, String cust_name, String alldata1, String alldata2, String telepon, String note, String namabidang, String date_ambil, String jam_ambil) {
        TextView txt_id = findViewById(R.id.tv_id);
        txt_id.setText(no_invoice);
        TextView tv_total_big = findViewById(R.id.tv_total_big);
        tv_total_big.setText(real_price);
        TextView tv_date = findViewById(R.id.tv_date);
        // The date string is parsed with the pattern yyyy-MM-dd and shown as weekday, day, full
        // month name and year.
        tv_date.setText(Helper.INSTANCE.getDateFormat(this, date, "yyyy-MM-dd", "EEEE, dd MMMM yyyy"));
        TextView tv_operator = findViewById(R.id.tv_operator);
        tv_operator.setText(operator);
        TextView tv_namabidang = findViewById(R.id.tv_namabidang);
        tv_namabidang.setText(namabidang);
        TextView tv_waktu = findViewById(R.id.tv_waktu);
        tv_waktu.setText(jam_ambil);

        TextView txt_status = findViewById(R.id.tv_status);
        txt_status.setText(state_masak);

        TextView tv_name_store = findViewById(R.id.tv_name_store);
        tv_name_store.setText(cust_name);
        TextView tv_alldata = findViewById(R.id.tv_alldata);
        tv_alldata.setText(alldata1 + ", " + alldata2);
        TextView tv_nohp = findViewById(R.id.tv_nohp);
        tv_nohp.setText(telepon);
        TextView tv_keterangan = findViewById(R.id.tv_keterangan);
        tv_keterangan.setText(note);

        AppConstant.DECIMAL.INSTANCE.getDecimalData();

        LinearLayout ll_operator = findViewById(R.id.ll_operator);
        // The operator row is hidden first and shown again only for a non-null operator, so a
        // later call without an operator hides a row that an earlier call showed.
        ll_operator.setVisibility(View.GONE);

        if (operator != null) {
            ll_operator.setVisibility(View.VISIBLE);
            tv_operator.setText(operator);
        }

        // Matches the state text exactly and case-sensitively. The default branch sits among the
        // cases, but Java still tries every named case first, so only unlisted states get the
        // success colour. "disetujui" and "disetujui mudir" share the credit colour.
        switch (state_masak) {
            case "diselesaikan": {
                TextView tv_status = findViewById(R.id.tv_status);
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.status_finish_text));
                break;
            }
            default: {
                TextView tv_status = findViewById(R.id.tv_status);
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.status_success_text));
                break;
            }
            case "disetujui": {
                TextView tv_status = findViewById(R.id.tv_status);
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.status_credit_text));
                break;
            }
            case "disetujui mudir": {
                TextView tv_status = findViewById(R.id.tv_status);
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.status_credit_text));
                break;
            }
            case "diorder": {
                TextView tv_status = findViewById(R.id.tv_status);
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.blue));
                break;
            }
            case "diproses": {
                TextView tv_status = findViewById(R.id.tv_status);
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.status_debt_text));
                break;
            }
            case "ditolak": {
                TextView tv_status = findViewById(R.id.tv_status);
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.status_cancel_text));
                break;
            }
        }

    }

    @Override
    public void setProducts(@NonNull List<DetailTransaction.Data> list) {
        // Ends both the loading dialog and the refresh spinner, then hands the rows to the shared
        // adapter.
        hideLoadingDialog();
        SwipeRefreshLayout sw_refresh = findViewById(R.id.sw_refresh);
        sw_refresh.setRefreshing(false);
        adapter.setItems(list);
    }

    public final DetailAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void showMessage(int code, String message) {

        // Both progress indicators stop first, so no spinner is left running after an error. The
        // three special codes are tested before the message. For those codes the message is not
        // shown, and the screen moves to login, maintenance or update. Any other code shows a
        // toast only when the message is non-null; otherwise nothing visible happens.
        hideLoadingDialog();
        SwipeRefreshLayout sw_refresh = findViewById(R.id.sw_refresh);
        sw_refresh.setRefreshing(false);

        RestException.Companion companion = RestException.Companion;
        if (code == companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (code == companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else if (message != null) {
            CustomExtKt.toast(this, this, message);
        }
    }
    @Override
    public NestedScrollView getParentLayout() {
        return findViewById(R.id.ns_scroll);
    }


    @Override
    public void onClose() {
        // Without a presenter the activity just finishes; with one, isOpenMain decides between
        // restarting the main activity and returning to the caller.
        DetailPresenter presenter = this.getPresenter();
        boolean openMain= presenter == null ? false : presenter.isOpenMain();
        if (openMain) {
            restartMainActivity();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        DetailPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back shares onClose with the toolbar home arrow, so both follow the presenter's
        // isOpenMain choice.
        onClose();
    }

    @Override
    public void onClose(int resultCode) {
        // The result carries the intent that started this activity, so the caller gets its own
        // extras back along with the code.
        setResult(resultCode, getIntent());
        finish();
    }

    @Override
    public void startingUpActivity(Bundle savedInstance) {
        // renderView runs before the presenter sees the launch intent, so the adapter and spinner
        // are attached before any data can arrive.
        renderView();
        DetailPresenter presenter = getPresenter();
        if (presenter != null) {
            Intent intent = getIntent();
            presenter.onViewCreated(intent);
        }
    }

    @NonNull
    @Override
    public DetailPresenter createPresenter() {
        return new DetailPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_masak_detail;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_masak_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home closes the screen but does not return early. The checks below still run for the
        // same item and match nothing, and the superclass result is returned.
        if (item.getItemId() == android.R.id.home) {
            onClose();
        }
        // Payment, receipt and share need the loaded detail.
        DetailPresenter presenter = getPresenter();
        if (presenter != null && presenter.getDataStruk() != null) {
            if (item.getItemId() == R.id.action_pay) openPaymentDialog();
            if (item.getItemId() == R.id.action_print) openPrinterPage();
            // The receipt's invoice number is the code that gets shared.
            if (item.getItemId() == R.id.action_share) openShare(presenter.getDataStruk().getNo_invoice());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the field's input filters with a single decimal filter built from the two limits.
     * If building that filter raises PatternSyntaxException, the field is disabled and the
     * exception message becomes its hint, so the user can see why input is blocked.
     */
    public final void inputFilterDecimal(@NonNull EditText editText, int ignoreTheValueBefore, int digit ) {
        try{
            editText.setFilters(new InputFilter[]{new Helper.DecimalDigitsInputFilter(ignoreTheValueBefore,digit)});
        }
        catch (PatternSyntaxException pattern){
            editText.setEnabled(false);
            editText.setHint(pattern.getMessage());
        }
    }


    @Override
    public  void setInfoJob (@NonNull String id, @NonNull String date, String detail_job, @NonNull String state_job, String statment, @NonNull String keterangan) {
    }

    @Override
    public  void openSuccessPage (@NonNull String id) {
    }

    @Override
    public  void enableBtn (String status_job) {
    }

    @Override
    public  void hideShowActionButton(int id_sell1) {
    }

}
