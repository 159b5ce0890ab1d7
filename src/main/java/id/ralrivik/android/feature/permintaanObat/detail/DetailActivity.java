/*
 * Shows the detail screen for one request: header info, a list of requested items and a list of
 * timeline entries, with role-dependent action buttons. On start the activity builds its lists and
 * button listeners in renderView, then hands the launching Intent to the presenter. The presenter
 * calls back into setInfo, setProducts, setJob and showMessage, and each of these stops the
 * loading dialog and the pull-to-refresh spinner. The approve, confirm, reject and finish buttons
 * each open a confirmation dialog, and only its positive button forwards an action code, plus a
 * reason for rejections, to presenter.onAprove. Pulling to refresh reruns the detail and
 * transaction loads through reloadData.
 */
package id.ralrivik.android.feature.permintaanObat.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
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
import id.ralrivik.android.models.job.DetailsJob;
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
     * Backs rv_list with the item rows passed to setProducts; reloadData empties it before each
     * reload.
     */
    private final DetailAdapter adapter = new DetailAdapter();
    /**
     * Backs rv_list2 with the timeline entries passed to setJob, which clears it before refilling,
     * so repeated loads do not stack entries.
     */
    private final TimeLineAdapter adapter2 = new TimeLineAdapter();

    public final DetailAdapter getAdapter() {
        return adapter;
    }

    public final TimeLineAdapter getAdapter2() {
        return adapter2;
    }

    @Override
    public NestedScrollView getParentLayout() {
        // Root scroll view, handed to the base class through this override.
        return (NestedScrollView) findViewById(R.id.ns_scroll);
    }

    /**
     * Runs on every onResume, so the up arrow, title and flat elevation are applied again whenever
     * the screen comes back; it does nothing when no action bar is attached.
     */
    private void setupToolbar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.menu_detail_permohonan));
            supportActionBar.setElevation(0f);
        }
    }

    /**
     * Fills the header from presenter data and then picks the status colour and action panels.
     * Status and role are matched as exact strings, so a value with different casing takes the
     * default branch of each switch.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void setInfo(
        String id,
        String subtotal,
        String total,
        String date,
        String operator,
        String status,
        String storeName,
        String city,
        String district,
        String phone,
        String note,
        String divisi,
        String role
    ) {
        ((TextView) findViewById(R.id.tv_id)).setText(id);
        ((TextView) findViewById(R.id.tv_total_big)).setText(total);
        ((TextView) findViewById(R.id.tv_date))
                .setText(Helper.INSTANCE.getDateFormat(this, date, "yyyy-MM-dd", "EEEE, dd MMMM yyyy"));
        TextView tv_operator = (TextView) findViewById(R.id.tv_operator);
        tv_operator.setText(operator);
        ((TextView) findViewById(R.id.tv_namabidang)).setText(divisi);
        TextView tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status.setText(status);
        ((TextView) findViewById(R.id.tv_name_store)).setText(storeName);
        ((TextView) findViewById(R.id.tv_alldata)).setText(city + ", " + district);
        ((TextView) findViewById(R.id.tv_nohp)).setText(phone);
        ((TextView) findViewById(R.id.tv_keterangan)).setText(note);

        AppConstant.DECIMAL.INSTANCE.getDecimalData();

        // The operator row starts hidden and is shown only when an operator value is present, so a
        // null operator leaves no empty row.
        LinearLayout ll_operator = (LinearLayout) findViewById(R.id.ll_operator);
        ll_operator.setVisibility(View.GONE);
        if (operator != null) {
            ll_operator.setVisibility(View.VISIBLE);
            tv_operator.setText(operator);
        }

        // Maps the status text to a colour: "disetujui mudir" and "disetujui" share the credit
        // colour, and any unlisted status, such as "pengajuan", gets the success colour. A null
        // status throws here, because a string switch needs a value.
        switch (status) {
            case "diselesaikan":
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.status_finish_text));
                break;
            case "disetujui mudir":
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.status_credit_text));
                break;
            case "disetujui":
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.status_credit_text));
                break;
            case "diproses":
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.status_debt_text));
                break;
            case "diorder":
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.blue));
                break;
            case "ditolak":
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.status_cancel_text));
                break;
            default:
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.status_success_text));
                break;
        }

        TextView btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        TextView btn_finish = (TextView) findViewById(R.id.btn_finish);
        LinearLayout ll_ukp = (LinearLayout) findViewById(R.id.ll_ukp);
        LinearLayout ll_manager = (LinearLayout) findViewById(R.id.ll_manager);
        LinearLayout ll_user = (LinearLayout) findViewById(R.id.ll_user);

        // Action panels shown depend on the user's role and the request status
        switch (role == null ? "" : role) {
            case "Manager":
                if ("pengajuan".equals(status)) {
                    ll_ukp.setVisibility(View.GONE);
                    ll_manager.setVisibility(View.VISIBLE);
                    ll_user.setVisibility(View.GONE);
                } else {
                    ll_ukp.setVisibility(View.GONE);
                    ll_manager.setVisibility(View.GONE);
                    ll_user.setVisibility(View.GONE);
                }
                break;
            case "UKP":
                if ("disetujui".equals(status)) {
                    btn_confirm.setVisibility(View.VISIBLE);
                    btn_finish.setVisibility(View.GONE);

                    ll_ukp.setVisibility(View.VISIBLE);
                    ll_manager.setVisibility(View.GONE);
                    ll_user.setVisibility(View.GONE);
                } else if ("diproses".equals(status)) {
                    btn_confirm.setVisibility(View.GONE);
                    btn_finish.setVisibility(View.VISIBLE);

                    ll_ukp.setVisibility(View.VISIBLE);
                    ll_manager.setVisibility(View.GONE);
                    ll_user.setVisibility(View.GONE);
                } else {
                    ll_ukp.setVisibility(View.GONE);
                    ll_manager.setVisibility(View.GONE);
                    ll_user.setVisibility(View.GONE);
                }
                break;
            case "Master":
                ll_ukp.setVisibility(View.VISIBLE);
                ll_manager.setVisibility(View.VISIBLE);
                ll_user.setVisibility(View.VISIBLE);
                break;
            default:
                if ("diselesaikan".equals(status)) {
                    ll_ukp.setVisibility(View.GONE);
                    ll_manager.setVisibility(View.GONE);
                    ll_user.setVisibility(View.VISIBLE);
                } else {
                    ll_ukp.setVisibility(View.GONE);
                    ll_manager.setVisibility(View.GONE);
                    ll_user.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void openShare(String code) {
        // Shares plain text through the system chooser, with the given code appended to a fixed
        // message.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Check your Order Status at: " + code);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Send to"));
    }

    @Override
    public void reloadData() {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        adapter.clearAdapter();
        DetailPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadDetail();
        }
        DetailPresenter presenter1 = getPresenter();
        if (presenter1 != null) {
            presenter1.loadTransaction();
        }
    }

    @Override
    public void onClose(int resultCode) {
        setResult(resultCode, getIntent());
        finish();
    }

    @Override
    public void showMessage(int code, String message) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);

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
    public void setProducts(List<DetailTransaction.Data> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        adapter.setItems(list);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        onClose();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same close path as back; the base result is still
        // returned afterwards.
        if (item.getItemId() == android.R.id.home) onClose();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void startingUpActivity(Bundle bundle) {
        renderView();
        DetailPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated(getIntent());
        }
    }

    @Override
    public void enableBtn(String id_ukp) {

    }

    /**
     * Sets up pull-to-refresh, both lists and every action button. Each action button shows a
     * non-cancelable dialog, and only its positive button reaches presenter.onAprove with an
     * action code.
     */
    private void renderView() {

        AppConstant.DECIMAL.INSTANCE.getDecimalData();
        SwipeRefreshLayout swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
        swipe_refresh.setRefreshing(false);
        swipe_refresh.setOnRefreshListener(() -> reloadData());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RecyclerView rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);

        // Tapping an item only logs its product id and invoice number; a null product id throws a
        // NullPointerException.
        adapter.setCallback(new DetailAdapter.ItemClickCallback() {
            @Override
            public void onClick(DetailTransaction.Data data) {
                String idProduct = Objects.requireNonNull(data.getId_product());
                Log.d("nomorn", idProduct + data.getNo_invoice());
            }
        });


        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RecyclerView rv_list2 = (RecyclerView) findViewById(R.id.rv_list2);
        rv_list2.setLayoutManager(layoutManager2);
        rv_list2.setAdapter(adapter2);

        ((TextView) findViewById(R.id.btn_aprovemanager)).setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Info");
            builder.setMessage("Apakah Anda menyetujui Permintaan ini? klik Setuju. Selanjutnya data akan dikirim ke bagian Terkait");
            builder.setCancelable(false);

            builder.setPositiveButton("Setuju", (dialog, which) -> {
                dialog.dismiss();
                DetailPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.onAprove("aprove_manager", "");
                }
            });

            builder.setNegativeButton("Kembali", (dialog, which) -> dialog.dismiss());

            builder.show();
        });
        ((TextView) findViewById(R.id.btn_confirm)).setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Info");
            builder.setMessage("Apakah Anda akan memproses Pengajuan ini? klik Proses dan silahkan berbelanja");
            builder.setCancelable(false);

            builder.setPositiveButton("Proses", (dialog, which) -> {
                dialog.dismiss();
                DetailPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.onAprove("confirm_ukp", "");
                }
            });

            builder.setNegativeButton("Kembali", (dialog, which) -> dialog.dismiss());

            builder.show();
        });

        ((TextView) findViewById(R.id.btn_rejectmanager)).setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Info");
            builder.setMessage("Anda menolak Permintaan ini, Silahkan isi Alasan Anda");
            EditText input = new EditText(this);
            input.setGravity(Gravity.NO_GRAVITY);
            input.setHint("Ketik Alasan Anda");
            input.setPaddingRelative(60, 15, 60, 15);
            // Multi-line reason field anchored to the top-left corner
            input.setGravity(Gravity.TOP | Gravity.LEFT);
            input.setSingleLine(false);
            builder.setView(input);
            builder.setCancelable(false);

            builder.setPositiveButton("Tolak", (dialog, which) -> {
                String value = input.getText().toString();

                // An empty reason only raises a toast and never reaches the presenter, so nothing
                // is rejected without text.
                if (value.equals("")) {
                    Toast.makeText(this, "Anda Tidak memasukkan Alasan...", Toast.LENGTH_LONG).show();

                } else {

                    DetailPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.onAprove("reject_manager", value);
                    }
                }
            });

            builder.setNegativeButton("Kembali", (dialog, which) -> dialog.dismiss());

            builder.show();

        });


        ((TextView) findViewById(R.id.btn_finish)).setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Info");
            builder.setMessage("Pastikan Barang yang di pesan sudah dikirimkan dan klik Selesai");
            builder.setCancelable(false);

            builder.setPositiveButton("Selesai", (dialog, which) -> {
                DetailPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.onAprove("finish_ukp", "");
                }
            });

            builder.setNegativeButton("Kembali", (dialog, which) -> dialog.dismiss());

            builder.show();
        });


        ((TextView) findViewById(R.id.btn_finishuser)).setOnClickListener(view -> {


            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogPhoto);
            builder.setTitle("Info");
            builder.setMessage("Pastikan Obat yang diminta sudah Anda Terima? klik Selesai untuk menyelesaikan proses permohonan ini");
            builder.setCancelable(false);

            builder.setPositiveButton("Selesai", (dialog, which) -> {
                dialog.dismiss();

                DetailPresenter presenter = getPresenter();
                if (presenter != null) {
                    presenter.onAprove("finish_user", "");
                }
            });

            builder.setNegativeButton("Kembali", (dialog, which) -> dialog.dismiss());

            builder.show();
        });


    }

    /**
     * Limits an EditText to maxDigits integer digits and maxDecimals decimal places through the
     * helper filter. If building the filter throws PatternSyntaxException, the field is disabled
     * and the exception message is shown as its hint.
     */
    public final void inputFilterDecimal(EditText text, int maxDigits, int maxDecimals) {
        try {
            text.setFilters(new InputFilter[]{new Helper.DecimalDigitsInputFilter(maxDigits, maxDecimals)});
        } catch (PatternSyntaxException e) {
            text.setEnabled(false);
            text.setHint(e.getMessage());
        }
    }

    @Override
    public DetailPresenter createPresenter() {
        // The presenter receives this activity both as its context and as its view.
        return new DetailPresenter(this, this);
    }

    @Override
    public void setInfoJob(String id, String date, String nameBidang, String status, String config, String detail) {

    }

    @Override
    public void onClose() {
        DetailPresenter presenter = getPresenter();
        Boolean openMain = presenter == null ? null : presenter.isOpenMain();
        if (Objects.requireNonNull(openMain)) restartMainActivity();
        else finish();
    }

    @Override
    public int createLayout() {
        return R.layout.activity_permintaanobat_detail;
    }

    @Override
    public void onPay(DetailTransaction selected, int position, String value) {
        showLoadingDialog();
        DetailPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onPay(value);
        }
    }

    @Override
    public void onPriceSaved(DetailTransaction.Data selected, int position) {
        showLoadingDialog();
        DetailPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onView(selected);
        }
    }

    @Override
    public void hideShowActionButton(int type) {
    }

    @Override
    public void openPaymentDialog() {
        PaymentDialog dialog = PaymentDialog.Companion.newInstance();
        DetailPresenter presenter = getPresenter();
        DetailTransaction transaction = presenter == null ? null : presenter.getDataStruk();
        Objects.requireNonNull(transaction);
        DetailPresenter presenter1 = getPresenter();
        Integer typeTrx = presenter1 == null ? null : presenter1.getTypeTRX();
        Objects.requireNonNull(typeTrx);
        dialog.setData(transaction, typeTrx);
        dialog.show(getSupportFragmentManager(), "PaymentDialog");
    }

    @Override
    public void setJob(List<DetailsJob.Data> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        adapter2.clearAdapter();
        adapter2.setItems(list);

    }

    @Override
    public void openPrinterPage() {
        // Sends the presenter's receipt data to the printer screen under the "data" extra; the
        // extra is null when there is no presenter.
        Intent intent = new Intent(this, PrinterActivity.class);
        DetailPresenter presenter = getPresenter();
        intent.putExtra("data", presenter == null ? null : presenter.getDataStruk());
        startActivity(intent);
    }

    @Override
    public void openSuccessPage(String id) {

    }

    @Override
    public void openCommentDialog(DetailTransaction.Data data) {
        PriceDialog dialog = PriceDialog.Companion.newInstance();
        dialog.setData(data, 1, true);
        dialog.show(getSupportFragmentManager(), "CommentDialog");
    }
}
