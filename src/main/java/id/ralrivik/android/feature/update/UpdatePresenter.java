/*
 * Presenter for the update screen that keeps the Android context and the view it was created with.
 * It also acts as the interactor's output, and its onViewCreated currently does nothing.
 */
package id.ralrivik.android.feature.update;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;

public final class UpdatePresenter extends BasePresenter<UpdateContract.View>
        implements UpdateContract.Presenter, UpdateContract.InteractorOutput {

    private final Context context;
    private final UpdateContract.View view;

    public UpdatePresenter(Context context, UpdateContract.View view) {
        super();
        this.context = context;
        // Keeps the view in its own field, separate from whatever the base presenter holds.
        this.view = view;
    }

    public final Context getContext() {
        return context;
    }

    public final UpdateContract.View getUpdateView() {
        return view;
    }

    @Override
    public void onViewCreated() {

    }
}
