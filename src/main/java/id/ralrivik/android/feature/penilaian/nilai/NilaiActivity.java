/*
 * Shows a pull-to-refresh list of Nilai entries and lets the user add a new entry through an input
 * dialog. startingUpActivity builds the views first and then passes the launch Intent to the
 * presenter's onViewCreated. Results come back through the view contract: setNilai replaces the
 * list, showMessage handles errors and onClose follows a save. reloadData and pull-to-refresh both
 * clear the adapter and call the presenter's loadNilai. The activity and the adapter share one
 * NilaiAdapter instance for its whole lifetime.
 */
package id.ralrivik.android.feature.penilaian.nilai;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.text.StringsKt;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.models.nilai.Nilai;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class NilaiActivity extends BaseActivity<NilaiPresenter, NilaiContract.View> implements NilaiContract.View {

    private final NilaiAdapter adapter = new NilaiAdapter();
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * The refresh listener reads scrollListener, which is only assigned further down in this
     * method, so this method must run before any refresh can fire.
     */
    private void renderView() {
        NilaiActivity nilaiActivity = this;
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
            // Resets the scroll listener's position state so that it starts over on the list that
            // reloadData is about to clear and refill.
            scrollListener.resetState();
            reloadData();

        });

        // The scroll listener below gets this same layout manager, so it tracks the positions this
        // RecyclerView actually lays out.
        LinearLayoutManager layoutManager = new LinearLayoutManager(nilaiActivity, RecyclerView.VERTICAL, false);
        ((RecyclerView) findViewById(R.id.rv_list)).setLayoutManager(layoutManager);
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

            }

            // Pull-to-refresh is enabled only while the first row is visible and the adapter holds
            // at least one row, so with 0 rows it stays disabled.
            @Override
            public void onFirstItemVisible(boolean isFirstItemVisible) {
                ((SwipeRefreshLayout) findViewById(R.id.sw_refresh))
                        .setEnabled(isFirstItemVisible && getAdapter().getItemCount() > 0);
            }
        };

        ((RecyclerView) findViewById(R.id.rv_list)).addOnScrollListener(scrollListener);
        adapter.setCallback(new NilaiAdapter.ItemClickCallback() {
            @Override
            public void onClick(Nilai nilai) {

            }
        });

        ((FloatingActionButton) findViewById(R.id.btn_add)).setOnClickListener(view -> showCustomDialog());
    }

    /**
     * onResume calls this, so the title and up arrow are set again each time the screen returns;
     * nothing happens when there is no action bar.
     */
    private void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.lbl_penilaian));
            actionBar.setElevation(0);
        }
    }

    /**
     * Value and date are required and the note is optional. The date field is filled only through
     * a date picker.
     */
    private void showCustomDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_input_nilai, null);

        EditText editTextValue = dialogView.findViewById(R.id.editTextValue);
        EditText editTextDate = dialogView.findViewById(R.id.editTextDate);
        EditText editTextNote = dialogView.findViewById(R.id.editTextNote);

        editTextDate.setOnClickListener(view -> {
            // Tampilkan DatePicker
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Calendar months are zero-based, and monthOfYear goes straight back into
            // Calendar.set, so March arrives as 2 and is written as 03 in the yyyy-MM-dd text.
            DatePickerDialog datePickerDialog = new DatePickerDialog(NilaiActivity.this, (datePicker, year1, monthOfYear, dayOfMonth) -> {
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(year1, monthOfYear, dayOfMonth);
                String formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(selectedDate.getTime());
                editTextDate.setText(formattedDate);
            }, year, month, day);
            datePickerDialog.show();
        });

        // The positive button's listener here is only a placeholder, because an AlertDialog closes
        // itself after that listener runs; the real handler is attached in the OnShowListener.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setPositiveButton("Simpan", (dialogInterface, i) -> {
                    // Click handling is set in the OnShowListener below
                })
                .setNegativeButton("Batal", null)
                .create();

        // Set up listener untuk tombol OK dalam dialog
        dialog.setOnShowListener(dialogInterface -> {
            // getButton returns the button only once the dialog has been shown. Replacing its
            // click listener keeps the dialog open when validation fails.
            Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            okButton.setOnClickListener(view -> {
                // The fields are read as raw text; only blankness is checked here, and the strings
                // go to the presenter unparsed.
                String value = editTextValue.getText().toString();
                String date = editTextDate.getText().toString();
                String note = editTextNote.getText().toString();

                // Validasi apakah value dan date sudah diisi
                if (!StringsKt.isBlank(value) && !StringsKt.isBlank(date)) {
                    // After a valid entry the dialog is dismissed whether or not a presenter is
                    // attached.
                    if (getPresenter() != null) {
                        getPresenter().onCheck(value, date, note);
                    }

                    // Tutup dialog setelah melakukan operasi
                    dialog.dismiss();
                } else {
                    // Tampilkan pesan kesalahan jika ada yang belum diisi
                    Toast.makeText(NilaiActivity.this, "Nilai dan tanggal harus diisi!", Toast.LENGTH_SHORT).show();
                }
            });
        });

        dialog.show();
    }

    public final NilaiAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public int createLayout() {
        return R.layout.activity_nilai;
    }

    @Override
    public NilaiPresenter createPresenter() {
        return new NilaiPresenter(this, this);
    }

    /**
     * Called through the view contract after a save. It shows a toast, returns the launching
     * Intent with the given result code and asks the presenter to load the list again.
     */
    @Override
    public void onClose(int resultCode) {
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        setResult(resultCode, getIntent());
        if (getPresenter() != null) {
            getPresenter().loadNilai();
        }
    }

    /**
     * The presenter's cleanup runs after the base class's onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, and the event still passes on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    /**
     * Starts the spinner and empties the list before asking for data. The spinner is stopped only
     * in setNilai or showMessage.
     */
    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        adapter.clearAdapter();
        if (getPresenter() != null) {
            getPresenter().loadNilai();
        }
    }

    /**
     * The list is cleared before adding, so a result replaces the rows rather than being appended
     * to them. This matters when a reload comes from onClose, which skips reloadData's clear.
     */
    @Override
    public void setNilai(List<Nilai> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        adapter.clearAdapter();
        adapter.setItems(list);
    }

    /**
     * Hides the loading dialog and the spinner in every case. The code is compared with the
     * RestException companion codes: user-not-found restarts login, while maintenance and update
     * open their own screens. Any other code shows the message as a toast, and only when the
     * message is non-null.
     */
    @Override
    public void showMessage(int errorCode, String message) {
        this.hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        RestException.Companion companion = RestException.Companion;
        if (errorCode == companion.getCODE_USER_NOT_FOUND()) {
            this.restartLoginActivity();
        } else if (errorCode == companion.getCODE_MAINTENANCE()) {
            this.openMaintenanceActivity();
        } else {
            companion = RestException.Companion;
            if (errorCode == companion.getCODE_UPDATE_APP()) {
                this.openUpdateActivity();
            } else if (message != null) {
                CustomExtKt.toast(this, this, message);
            }
        }

    }

    /**
     * The adapter is attached before the presenter receives the Intent, so any data it delivers
     * lands in a list that is already on screen.
     */
    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        this.renderView();
        if (this.getPresenter() != null) {
            Intent intent = this.getIntent();
            this.getPresenter().onViewCreated(intent);
        }

    }
}
