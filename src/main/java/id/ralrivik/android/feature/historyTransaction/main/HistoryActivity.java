/*
 * Hosts the spending history screen: a ViewPager whose single tab is a SpendFragment, a toolbar
 * with an up button and the spending-report title, and a floating button that opens SpendActivity.
 * Startup runs renderView, then the presenter's onViewCreated with the launching Intent, then
 * setupTab. The up button calls restartMainActivity before the default menu handling.
 * openFilterByStatusDialog shows a BottomDialog with the given title, items, selection and
 * position.
 */
package id.ralrivik.android.feature.historyTransaction.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.feature.dialog.BottomDialog;
import id.ralrivik.android.feature.historyTransaction.pengeluaran.SpendFragment;
import id.ralrivik.android.feature.spend.main.SpendActivity;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.TabModel;
import id.ralrivik.android.ui.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class HistoryActivity extends BaseActivity<HistoryPresenter, HistoryContract.View>
  implements HistoryContract.View, BottomDialog.Listener {

  /**
   * These are created once per activity instance in the constructor, so the same adapter and
   * SpendFragment back the pager for the activity's life.
   */
  private final FragmentManager fragmentManager;
  private final ViewPagerAdapter viewPagerAdapter;
  private final SpendFragment spendFragment;

  public HistoryActivity() {
    final FragmentManager supportFragmentManager = getSupportFragmentManager();
    this.fragmentManager = supportFragmentManager;
    this.viewPagerAdapter = new ViewPagerAdapter(this.fragmentManager);
    this.spendFragment = SpendFragment.Companion.newInstance();
  }

  private final void renderView() {
    this.setupToolbar();

    final FloatingActionButton addFab = findViewById(R.id.btn_add);
    final HistoryActivity activity = this;
    // The floating button goes through openAddPage, the same entry point the contract exposes to
    // the presenter.
    addFab.setOnClickListener(view -> activity.openAddPage());
  }

  private final void setupTab() {

    // Tabs appear in the order they are added to this list; here it holds one entry.
    final List<TabModel> list = new ArrayList<>();

    final TabModel spendTabModel = new TabModel();
    spendTabModel.setFragment(this.spendFragment);
    spendTabModel.setTitle(this.getString(R.string.spending));
    list.add(spendTabModel);

    this.setupViewPager(list);
  }

  private final void setupToolbar() {
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setTitle(this.getString(R.string.lbl_laporan_pengeluaran));
      actionBar.setElevation(0);
    }

  }

  private final void setupViewPager(final List<TabModel> list) {
    // Each fragment and title is registered before the adapter is attached, so the pager sees the
    // full tab set when it first reads the adapter.
    for (TabModel item : list) {
      this.viewPagerAdapter.addFragment(item.getFragment(), item.getTitle());
    }
    final ViewPager vpMain = findViewById(R.id.viewpager);
    vpMain.setAdapter(viewPagerAdapter);
  }

  @Override
  public boolean onOptionsItemSelected(@NotNull MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The restart is triggered first, and the event still goes to the superclass, whose return
      // value is passed back.
      this.restartMainActivity();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onItemClicked(@NotNull DialogModel data, int position) {
  }

  @Override
  public void onResume() {
    super.onResume();
    // Toolbar settings are applied again on each resume, restoring the up button, title and zero
    // elevation.
    this.setupToolbar();
  }

  @Override
  public void openAddPage() {
    this.startActivity(new Intent(this, SpendActivity.class));
  }

  @Override
  public void openFilterByStatusDialog(String title, List<DialogModel> list, DialogModel selected, int position) {
    final BottomDialog dialog = BottomDialog.Companion.newInstance();
    dialog.setData(title, position, list, selected);
    // "BottomDialog" is the fragment tag the dialog is shown under.
    dialog.show(getSupportFragmentManager(), "BottomDialog");
  }

  @Override
  public void startingUpActivity(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

    this.renderView();

    final HistoryPresenter presenter = getPresenter();
    // With no presenter the Intent is not passed on, but the tab is still set up.
    if (presenter != null) {
      final Intent intent = getIntent();
      presenter.onViewCreated(intent);
    }

    // Tabs are built last, after the view and presenter are set up.
    this.setupTab();
  }

  @NotNull
  @Override
  public HistoryPresenter createPresenter() {
    return new HistoryPresenter(this, this);
  }

  @Override
  public int createLayout() {
    return R.layout.fragment_history_pengeluaran;
  }

}
