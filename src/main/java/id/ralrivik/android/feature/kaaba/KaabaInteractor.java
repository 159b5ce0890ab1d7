package id.ralrivik.android.feature.kaaba;

import g.a.j.a;

import id.ralrivik.android.utils.AppSession;

/**
 * Interactor for the Kaaba screen. It follows the same holder lifecycle as the other interactors.
 */
public final class KaabaInteractor implements KaabaContract.Interactor {
    private KaabaContract.InteractorOutput output;
    private a disposable;
    private final AppSession appSession;

    public final KaabaContract.InteractorOutput getOutput() {
        return this.output;
    }

    public final void setOutput(KaabaContract.InteractorOutput output) {

        this.output = output;
    }

    @Override
    public void onRestartDisposable() {
        // e() is called on the old holder before it is replaced, so later work goes into a fresh
        // holder.
        this.disposable.e();
        this.disposable = new a();
    }

    public KaabaInteractor(KaabaContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new a();
        this.appSession = new AppSession();
    }

    @Override
    public void onDestroy() {
        a compositeDisposable = this.disposable;
        // The holder is not replaced here, so after onDestroy the same holder stays in place.
        compositeDisposable.e();
    }
}
