/*
 * Defines the four roles of the live TV screen and the calls between them. The View receives news
 * or an error, and the Presenter starts and stops loading. The Interactor makes the request, and
 * the InteractorOutput receives its outcome.
 */
package id.ralrivik.android.feature.tv;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.news.News;
import id.ralrivik.android.models.news.NewsRestModel;

import java.util.List;

public interface  TvContract {
    public interface View extends BaseViewImpl {
        void setData(List<News> list);

        void showMessage(int status, String message);
    }


    public interface Interactor extends BaseInteractorImpl {
        void callGetDataAPI(Context context, NewsRestModel restModel);

        void onDestroy();

        /**
         * Disposes the current subscriptions and replaces the container, so that new calls can
         * still be tracked.
         */
        void onRestartDisposable();
    }

    public interface Presenter extends BasePresenterImpl<TvContract.View> {
        void loadData();

        void onDestroy();

        void onViewCreated();
    }

    public interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(List<News> list);

        void onFailedAPI(int code, String msg);
    }
}
