package id.ralrivik.android.feature.quran.view;

import app.util.AppUtils;

import g.a.j.a;

import id.ralrivik.android.utils.AppSession;

/**
 * Holds an output and a session but issues no requests. It only manages the disposable object.
 */
public final class ViewNewsInteractor implements ViewNewsContract.Interactor{
    private ViewNewsContract.InteractorOutput output;
    private a disposable;
    private final AppSession appSession;

    public ViewNewsInteractor(ViewNewsContract.InteractorOutput output) {
        this.output = output;
        disposable = new a();
        appSession = new AppSession();
    }

    public final ViewNewsContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(ViewNewsContract.InteractorOutput output) {
        this.output = output;
    }

    public void onDestroy() {
        this.disposable.e();
    }

    @Override
    public void onRestartDisposable() {
        // After this, onDestroy acts on the object returned here, not the previous one.
        this.disposable = AppUtils.disposeAndRecreate(this.disposable);
    }
}
