/*
 * Links the hadith menu activity to its interactor. The constructor creates the interactor with
 * this presenter as its output, and onDestroy forwards to the interactor so its subscriptions are
 * disposed. onViewCreated has an empty body.
 */
package id.ralrivik.android.feature.hadist.main;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;

public final class HadistMenuPresenter extends BasePresenter<HadistMenuContract.View> implements HadistMenuContract.Presenter, HadistMenuContract.InteractorOutput {
    private final Context context;
    private final HadistMenuContract.View view;
    private HadistMenuInteractor interactor;
    private boolean premium;
    private String level;

    public HadistMenuPresenter(Context context, HadistMenuContract.View view) {
        super();
        this.context = context;
        // When HadistMenuActivity creates this presenter, the view and the context are the same
        // activity instance.
        this.view = view;
        this.interactor = new HadistMenuInteractor(this);
        this.level = "kasir";
    }

    public final Context getContext() {
        return this.context;
    }

    public final HadistMenuContract.View getView() {
        return this.view;
    }

    public void onDestroy() {
        this.interactor.onDestroy();
    }

    public void onViewCreated() {
    }
}
