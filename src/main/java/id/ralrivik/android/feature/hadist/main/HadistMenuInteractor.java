/*
 * Reads the token, level and package from an AppSession it owns, and keeps a CompositeDisposable
 * for subscriptions. onDestroy disposes that container for good. onRestartDisposable disposes it
 * and creates a new one, so later work can still be tracked.
 */
package id.ralrivik.android.feature.hadist.main;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

import id.ralrivik.android.utils.AppSession;

public final class HadistMenuInteractor implements HadistMenuContract.Interactor {
    /**
     * The constructor sets this to the presenter, and setOutput can replace it.
     */
    private HadistMenuContract.InteractorOutput output;
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public HadistMenuInteractor(HadistMenuContract.InteractorOutput output) {
        this.output = output;
        this.appSession = new AppSession();
        this.disposable = new CompositeDisposable();
    }

    public final HadistMenuContract.InteractorOutput getOutput() {
        return this.output;
    }

    @Override
    public String getToken(Context context) {
        return this.appSession.getToken(context);
    }

    @Override
    public String getUserLevel(Context context) {
        return this.appSession.getLevel(context);
    }

    @Override
    public String getUserPaket(Context context) {
        return this.appSession.getPackage(context);
    }

    @Override
    public void onDestroy() {
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // A disposed CompositeDisposable immediately disposes anything added to it later, so it is
        // replaced rather than reused.
        this.disposable.dispose();
        this.disposable = new CompositeDisposable();
    }

    public final void setOutput(HadistMenuContract.InteractorOutput output) {
        this.output = output;
    }
}
