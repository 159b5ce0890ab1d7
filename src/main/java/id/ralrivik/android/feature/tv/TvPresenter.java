/*
 * Connects the live TV view to its interactor. Loading starts when the view is created, and the
 * interactor's success or failure callbacks are forwarded unchanged to the view's setData or
 * showMessage.
 */
package id.ralrivik.android.feature.tv;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.news.News;
import id.ralrivik.android.models.news.NewsRestModel;

import java.util.List;

public final class TvPresenter extends BasePresenter<TvContract.View> implements TvContract.Presenter, TvContract.InteractorOutput {
    private final Context context;
    private final TvContract.View view;
    private NewsRestModel restModel;
    private TvInteractor interactor;

    public void loadData() {
        this.interactor.callGetDataAPI(this.context, this.restModel);
    }

    public void onDestroy() {
        // Disposes the interactor's pending requests; the view reference itself is kept.
        this.interactor.onDestroy();
    }

    public void onFailedAPI(int code, String msg) {
        this.view.showMessage(code, msg);
    }

    public void onSuccessGetData(List<News> list) {
        this.view.setData(list);
    }

    public void onViewCreated() {
        this.loadData();
    }

    public final Context getContext() {
        return this.context;
    }

    public final TvContract.View getTvView() {
        return this.view;
    }

    /**
     * The interactor is given this presenter as its output, so results flow back through
     * onSuccessGetData and onFailedAPI.
     */
    public TvPresenter(Context context, TvContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.restModel = new NewsRestModel(this.context);
        this.interactor = new TvInteractor(this);
    }
}
