/*
 * Links the scan screen to its interactor. On start it ignores the intent and asks the view to
 * render, and on destroy it releases the interactor.
 */
package id.ralrivik.android.feature.scan;

import android.content.Intent;

import id.ralrivik.android.base.BasePresenter;

/**
 * Sets the scan screen up and releases its interactor when the screen goes.
 */
public final class ScanCodePresenter extends BasePresenter<ScanCodeContract.View> implements ScanCodeContract.Presenter, ScanCodeContract.InteractorOutput {
    private final ScanCodeContract.View view;
    /**
     * Built at construction time, with this presenter as its output.
     */
    private final ScanCodeInteractor interactor = new ScanCodeInteractor(this);

    public ScanCodePresenter(ScanCodeContract.View view) {
        this.view = view;
    }

    @Override
    public void onViewCreated(Intent intent) {
        view.renderView();
    }

    @Override
    public void onDestroy() {
        interactor.destroy();
    }
}
