/*
 * Keeps the scan screen's output reference and a CompositeDisposable for its subscriptions.
 * destroy disposes that container, and since nothing replaces it, it stays disposed for the life
 * of this instance.
 */
package id.ralrivik.android.feature.scan;

import io.reactivex.disposables.CompositeDisposable;

public final class ScanCodeInteractor implements ScanCodeContract.Interactor {
    private CompositeDisposable compositeDisposable;
    private final ScanCodeContract.InteractorOutput output;

    public void destroy() {
        this.compositeDisposable.dispose();
    }

    public final ScanCodeContract.InteractorOutput getOutput() {
        return this.output;
    }

    public ScanCodeInteractor(ScanCodeContract.InteractorOutput output) {
        super();
        this.output = output;
        this.compositeDisposable = new CompositeDisposable();
    }
}
