/*
 * Connects the history view to a HistoryInteractor that it creates with itself as output;
 * onDestroy passes teardown on to that interactor so its pending work is disposed.
 */
package id.ralrivik.android.feature.historyTransaction.main;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BasePresenter;

public final class HistoryPresenter extends BasePresenter<HistoryContract.View> implements HistoryContract.Presenter, HistoryContract.InteractorOutput {

  private final HistoryContract.View view;
  private final Context context;
  private HistoryInteractor interactor;

  public HistoryPresenter(Context context, HistoryContract.View view) {
    super();
    this.view = view;
    this.context = context;
    // The interactor keeps this presenter as its output.
    this.interactor = new HistoryInteractor(this);
  }

  public final Context getContext() {
    return context;
  }

  public final HistoryContract.View getView() {
    return view;
  }

  @Override
  public void onViewCreated(Intent intent) {
    intent.getIntExtra("position", 0);
  }

  @Override
  public void onDestroy() {
    this.interactor.onDestroy();
  }
}
