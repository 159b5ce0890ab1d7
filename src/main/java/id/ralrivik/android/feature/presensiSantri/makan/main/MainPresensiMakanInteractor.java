/*
 * Holds the RxJava subscriptions for the meal attendance start screen, along with a session object
 * and the output that receives results. The presenter creates it with itself as the output and
 * calls onDestroy from its own onDestroy. Nothing is added to the container here.
 */
package id.ralrivik.android.feature.presensiSantri.makan.main;

import io.reactivex.disposables.CompositeDisposable;

import id.ralrivik.android.utils.AppSession;

public final class MainPresensiMakanInteractor implements MainPresensiMakanContract.Interactor {

    private final AppSession appSession;
    /**
     * Not final because onRestartDisposable swaps in a new container.
     */
    private CompositeDisposable disposable;
    private MainPresensiMakanContract.InteractorOutput output;

    public MainPresensiMakanInteractor(MainPresensiMakanContract.InteractorOutput output) {
        this.output = output;
        disposable = new CompositeDisposable();
        appSession = new AppSession();
    }

    public MainPresensiMakanContract.InteractorOutput getOutput() {
        return output;
    }

    public void setOutput(MainPresensiMakanContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void onRestartDisposable() {
        // drop the running subscriptions and start with a fresh container
        disposable.dispose();
        disposable = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        // With RxJava, a disposed CompositeDisposable also disposes anything added to it later, so
        // no new work can outlive the screen.
        disposable.dispose();
    }

}
