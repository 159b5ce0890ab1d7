/*
 * Holds the history screen's interactor state: the presenter as output, an AppSession and a
 * CompositeDisposable for pending requests. onDestroy disposes the container. onRestartDisposable
 * disposes it and replaces it, because a disposed CompositeDisposable disposes anything added to
 * it afterwards.
 */
package id.ralrivik.android.feature.historyTransaction.main;

import io.reactivex.disposables.CompositeDisposable;

import id.ralrivik.android.utils.AppSession;

public final class HistoryInteractor implements HistoryContract.Interactor {

  private final AppSession appSession;
  private HistoryContract.InteractorOutput output;
  private CompositeDisposable disposable;

  public HistoryInteractor(HistoryContract.InteractorOutput output) {
    super();
    this.output = output;
    this.disposable = new CompositeDisposable();
    this.appSession = new AppSession();
  }

  public final HistoryContract.InteractorOutput getOutput() {
    return this.output;
  }

  public final void setOutput(HistoryContract.InteractorOutput output) {
    this.output = output;
  }

  @Override
  public void onDestroy() {
    this.disposable.dispose();
  }

  @Override
  public void onRestartDisposable() {
    // drop running requests and start over with a fresh container
    this.disposable.dispose();
    this.disposable = new CompositeDisposable();
  }

}
