package id.ralrivik.android.feature.presensiSantri.makan.main;

import g.a.j.a;

import id.ralrivik.android.utils.AppSession;

/**
 * Holds the screen's subscription container; the presenter is its output.
 */
public final class MainPresensiMakanInteractor implements MainPresensiMakanContract.Interactor {

    private final AppSession appSession;
    private a disposable;
    private MainPresensiMakanContract.InteractorOutput output;

    public MainPresensiMakanInteractor(MainPresensiMakanContract.InteractorOutput output) {
        this.output = output;
        disposable = new a();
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
        disposable.e();
        disposable = new a();
    }

    @Override
    public void onDestroy() {
        // Unlike onRestartDisposable, the container is not replaced here.
        disposable.e();
    }

}
