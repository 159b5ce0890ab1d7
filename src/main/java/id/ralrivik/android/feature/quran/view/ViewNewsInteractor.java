/*
 * Keeps an output reference and a CompositeDisposable for the single-item page without starting
 * any requests itself. onDestroy disposes the container for good. onRestartDisposable swaps in the
 * container returned by AppUtils.disposeAndRecreate, so subscriptions can still be added
 * afterwards.
 */
package id.ralrivik.android.feature.quran.view;

import app.util.AppUtils;

import io.reactivex.disposables.CompositeDisposable;

import id.ralrivik.android.utils.AppSession;

public final class ViewNewsInteractor implements ViewNewsContract.Interactor{
    private ViewNewsContract.InteractorOutput output;
    /**
     * Not final because onRestartDisposable replaces it.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public ViewNewsInteractor(ViewNewsContract.InteractorOutput output) {
        this.output = output;
        disposable = new CompositeDisposable();
        appSession = new AppSession();
    }

    public final ViewNewsContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(ViewNewsContract.InteractorOutput output) {
        this.output = output;
    }

    public void onDestroy() {
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        this.disposable = AppUtils.disposeAndRecreate(this.disposable);
    }
}
