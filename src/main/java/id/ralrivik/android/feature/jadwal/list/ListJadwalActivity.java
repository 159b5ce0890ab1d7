/*
 * Shows the teacher's schedule list and lets a row open the class screen. startingUpActivity
 * builds the views and then asks the presenter to start; the presenter's results arrive through
 * setData or showErrorMessage. reloadData empties the adapter before asking for data again,
 * because setData appends. Pull-to-refresh, a RESULT_OK return from the class screen and a success
 * message all end in reloadData, while the back key and the home button both restart the main
 * activity.
 */
package id.ralrivik.android.feature.jadwal.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.jadwal.kelas.ListKelasActivity;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.util.List;

public final class ListJadwalActivity extends BaseActivity<ListJadwalPresenter, ListJadwalContract.View> implements ListJadwalContract.View {

    private final ListJadwalAdapter adapter = new ListJadwalAdapter();
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Request code passed to startActivityForResult when the class screen is opened.
     */
    private final int CODE_OPEN_CLASS = 1000;

    private final void renderView() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setOnRefreshListener(() -> {
                // Resets the scroll listener's state so it matches the list that reloadData is
                // about to empty.
                scrollListener.resetState();
                reloadData();
            }
        );

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ((RecyclerView) findViewById(R.id.rv_list)).setLayoutManager(linearLayoutManager);
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);
        // Pull-to-refresh is enabled only while the first row is visible and the list has at least
        // one row, so a downward drag in the middle of the list scrolls instead of refreshing.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onFirstItemVisible(boolean isFirstItemVisible) {
                ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setEnabled(isFirstItemVisible && adapter.getItemCount() > 0);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, @NotNull RecyclerView view) {
            }
        };
        ((RecyclerView) findViewById(R.id.rv_list)).addOnScrollListener(scrollListener);
        // Row clicks go through dataClass; the adapter forwards clicks only for rows it marks as
        // today's.
        adapter.setCallback(new ListJadwalAdapter.ItemClickCallback() {
            @Override
            public void onClick(@NotNull Jadwal data) {
                dataClass(data);
            }
        });
    }

    private final void setupToolbar() {
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle((CharSequence) this.getString(R.string.menu_jadwal_mengajar));
            supportActionBar.setElevation(0.0F);
        }

    }

    @Override
    public void dataClass(@NonNull Jadwal data) {
        Intent intent = new Intent(this, ListKelasActivity.class);
        // Passing the Jadwal as an extra requires it to be Parcelable or Serializable.
        intent.putExtra("data",data);
        this.startActivityForResult(intent, CODE_OPEN_CLASS);
    }

    public final ListJadwalAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; the request code is not checked, so any child screen returning
        // RESULT_OK triggers a reload.
        if(resultCode == -1){
            reloadData();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not just finish this screen; it goes through restartMainActivity like the
        // toolbar home button.
        restartMainActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListJadwalPresenter presenter = (ListJadwalPresenter)this.getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            restartMainActivity();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set up on every resume, so the title and up button are applied again
        // after returning from another screen.
        this.setupToolbar();
    }

    @Override
    public void reloadData() {
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(true);
        // Clearing first matters because setData appends through setItems; without it each reload
        // would duplicate the rows.
        adapter.clearAdapter();
        ListJadwalPresenter presenter = (ListJadwalPresenter)this.getPresenter();
        if (presenter != null) {
            presenter.loadData();
        }

    }

    @Override
    public void setData(@NonNull List<Jadwal> list) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        adapter.setItems(list);
    }

    @Override
    public void showErrorMessage(int errorCode, @NotNull String msg) {
        hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);


        // Session, maintenance and update codes leave this screen for another activity; any other
        // code is shown as a toast.
        if (errorCode == RestException.Companion.getCODE_USER_NOT_FOUND())
        {
            restartLoginActivity();
        }
        else if(RestException.Companion.getCODE_MAINTENANCE() == errorCode)

        {

            openMaintenanceActivity();
        }
        else if(RestException.Companion.getCODE_UPDATE_APP() == errorCode)

        {

            openUpdateActivity();
        }
        else

        {

            CustomExtKt.toast(this,this,msg);
        }
    }

    @Override
    public void showSuccessMessage(@Nullable String message) {
        this.hideLoadingDialog();
        ((SwipeRefreshLayout) findViewById(R.id.sw_refresh)).setRefreshing(false);
        if (message != null) {
            Toast.makeText(this, (CharSequence)message, Toast.LENGTH_SHORT).show();
        }

        // The list is reloaded after a success so it shows the changed data.
        this.reloadData();
    }

    @Override
    public void startingUpActivity(@Nullable Bundle bundle) {
        // The views and adapter must exist before the presenter starts, since its results land in
        // setData and the adapter.
        this.renderView();
        ListJadwalPresenter presenter = (ListJadwalPresenter)this.getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }

    }

    @NotNull
    @Override
    public ListJadwalPresenter createPresenter() {
        return new ListJadwalPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_jadwal;
    }
}
