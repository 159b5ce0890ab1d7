/*
 * Takes the three string extras from the screen's intent and hands them straight to the view. The
 * interactor is created with this presenter as its output and released on destroy.
 */
package id.ralrivik.android.feature.quran.view;

import android.content.Intent;

import id.ralrivik.android.base.BasePresenter;

/**
 * Hands the one item that the screen's intent carries ("title", "url", "content") to the view.
 */
public final class ViewNewsPresenter extends BasePresenter<ViewNewsContract.View> implements ViewNewsContract.Presenter,
        ViewNewsContract.InteractorOutput {
    private final ViewNewsContract.View view;
    private final ViewNewsInteractor interactor;

    public ViewNewsPresenter(ViewNewsContract.View view) {
        this.view = view;
        this.interactor = new ViewNewsInteractor(this);
    }

    @Override
    public void onViewCreated(Intent intent) {
        // An extra that is missing from the intent arrives here as null.
        view.setNews(intent.getStringExtra("title"), intent.getStringExtra("url"), intent.getStringExtra("content"));
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }
}
