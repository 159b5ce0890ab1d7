/*
 * Holds the Kaaba screen's output callback and a CompositeDisposable of subscriptions.
 * onRestartDisposable disposes every tracked subscription and installs a fresh container for later
 * ones, while onDestroy disposes them without replacing the container.
 */
package id.ralrivik.android.feature.kaaba;

import io.reactivex.disposables.CompositeDisposable;

import id.ralrivik.android.utils.AppSession;

public final class KaabaInteractor implements KaabaContract.Interactor {
    private KaabaContract.InteractorOutput output;
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public final KaabaContract.InteractorOutput getOutput() {
        return this.output;
    }

    public final void setOutput(KaabaContract.InteractorOutput output) {

        this.output = output;
    }

    @Override
    public void onRestartDisposable() {
        // Replacing the container is needed because a disposed CompositeDisposable would
        // immediately dispose anything added afterwards.
        this.disposable.dispose();
        this.disposable = new CompositeDisposable();
    }

    public KaabaInteractor(KaabaContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void onDestroy() {
        CompositeDisposable compositeDisposable = this.disposable;
        // The container is not replaced here, so anything added after this call is disposed at
        // once.
        compositeDisposable.dispose();
    }
}
