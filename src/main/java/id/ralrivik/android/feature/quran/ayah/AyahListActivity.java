/*
 * Shows one surah's ayahs. Answers from the presenter go through setNews or setData into the
 * adapter. The scroll listener asks for the next page a second after the list nears its end.
 * Searching or reloading clears the list and starts over. The query field and pageHandler link
 * these steps: each search or reload cancels pending page requests, and a delayed request fires
 * only while the query is blank. At most one MediaPlayer exists at a time, and startingUpActivity
 * must wire the views before the presenter starts.
 */
package id.ralrivik.android.feature.quran.ayah;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.quran.view.ViewNewsActivity;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.EndlessRecyclerViewScrollListener;
import id.ralrivik.android.ui.ext.CustomExtKt;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * The ayahs of the surah in the "data" extra, page by page, with a search; each ayah's recitation
 * plays and stops from its row, and a row opens the ayah on its own screen.
 */
public final class AyahListActivity extends BaseActivity<AyahListPresenter, AyahListContract.View>
        implements AyahListContract.View {
    private final AyahListAdapter adapter = new AyahListAdapter();
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Created with the activity on the main thread. It holds only the delayed page requests, so
     * clearing all its messages cancels exactly those.
     */
    private final Handler pageHandler = new Handler();
    // The search whose answer is shown; only the whole list (a blank one) pages on.
    private String query = "";
    /**
     * Null whenever no recitation is loaded or playing; stopSound returns it to that state.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Read from the launching intent on every call; QuranListActivity puts the chosen surah under
     * this key.
     */
    private Surah surah() {
        return (Surah) getIntent().getSerializableExtra("data");
    }

    private SwipeRefreshLayout refresh() {
        return findViewById(R.id.sw_refresh);
    }

    private void renderView() {
        // Pull-to-refresh first sets the listener's page count back to its start, then reloads
        // from page 1.
        refresh().setOnRefreshListener(() -> {
            scrollListener.resetState();
            reloadData();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onFirstItemVisible(boolean visible) {
                // Swiping to refresh is allowed only at the top of a list that has rows.
                refresh().setEnabled(visible && adapter.getItemCount() > 0);
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener counts from the first page, which the screen loads itself.
                pageHandler.postDelayed(() -> {
                    if (StringsKt.isBlank(query)) getPresenter().loadNews(page + 1);
                }, 1000);
            }
        };
        list.addOnScrollListener(scrollListener);
        adapter.setCallback(new AyahListAdapter.ItemClickCallback() {
            @Override
            public void onClick(Surah data) {
                openViewNewsPage(data);
            }

            @Override
            public void onSound(Surah data) {
                playSound(data);
            }

            @Override
            public void onSoundStop(Surah data) {
                stopSound();
            }
        });
    }

    private void stopSound() {
        if (mediaPlayer != null) {
            // Releasing frees the player, and nulling the field makes a second call do nothing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public String getIdSurah() {
        return surah().getId_surah();
    }

    @Override
    public void playSound(Surah surah) {
        // Any current recitation is released first, so two ayahs never play at once.
        stopSound();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, Uri.parse(surah.getSound()));
            // A remote recitation loads off the main thread and starts once it is ready.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // An ayah without a playable recitation plays nothing.
            stopSound();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(getString(R.string.lbl_search_ayah));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a fresh search. Pending page requests are cancelled so no
                // page of the full list arrives among the results, and the list stays empty until
                // the presenter answers.
                pageHandler.removeCallbacksAndMessages(null);
                adapter.clearAdapter();
                refresh().setRefreshing(true);
                query = newText;
                getPresenter().search(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item still goes to the superclass.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getSupportActionBar();
        // The title is the surah's Arabic name, set again on each resume.
        if (actionBar != null) AppUtils.configureActionBar(actionBar, true, true, surah().getTextarab(), 0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
        // Releasing the player here stops a recitation from playing on after the screen is gone.
        stopSound();
    }

    @Override
    public void setData(List<Surah> dataProductList) {
        // Ends the loading dialog and the refresh spinner, whichever one was showing.
        hideLoadingDialog();
        refresh().setRefreshing(false);
        adapter.setItems(dataProductList);
    }

    @Override
    public void reloadData() {
        refresh().setRefreshing(true);
        // Delayed page requests are cancelled before the list is cleared, so none lands after the
        // reset. The blank query then lets paging resume.
        pageHandler.removeCallbacksAndMessages(null);
        adapter.clearAdapter();
        query = "";
        getPresenter().loadNews(1);
    }

    @Override
    public void setNews(List<Surah> dataSurahList) {
        setData(dataSurahList);
    }

    @Override
    public void showSuccessMessage(String message) {
        hideLoadingDialog();
        if (message != null) CustomExtKt.toast(this, this, message);
        // After a successful action, the list loads again from page 1.
        reloadData();
    }

    @Override
    public void showErrorMessage(int appErrorCode, String message) {
        hideLoadingDialog();
        refresh().setRefreshing(false);
        // The three special codes leave this screen for sign-in, maintenance or update. Any other
        // error only shows its message, if it has one.
        if (appErrorCode == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            restartLoginActivity();
        } else if (appErrorCode == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (appErrorCode == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else if (message != null) {
            CustomExtKt.toast(this, this, message);
        }
    }

    @Override
    public void openViewNewsPage(Surah ayah) {
        // The new screen gets the parent surah's Arabic name as its title, the ayah's recitation
        // address as url and the ayah's Indonesian text as content.
        startActivity(new Intent(this, ViewNewsActivity.class).putExtra("title", surah().getTextarab())
                .putExtra("url", ayah.getSound()).putExtra("content", ayah.getIndonesia()));
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        // The views and scrollListener must exist before the presenter starts, because the refresh
        // handler and the answers use them.
        renderView();
        getPresenter().onViewCreated();
    }

    @Override
    public AyahListPresenter createPresenter() {
        return new AyahListPresenter(this, this);
    }

    @Override
    public int createLayout() {
        return R.layout.activity_list_dzikir;
    }
}
