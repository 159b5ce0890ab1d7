/*
 * Declares the four roles of the surah list screen and how they talk. The view shows lists and
 * messages, and the presenter reacts to screen events. The interactor runs the paged fetch and the
 * keyword search, and the output receives their result list or a failure code and message.
 */
package id.ralrivik.android.feature.quran.surah;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;

import java.util.List;

public interface QuranListContract {
    interface View extends BaseViewImpl {
        void setNews(List<Surah> list);
        void setData(List<Surah> list);
        void showSuccessMessage(String msg);
        void showErrorMessage(int code, String msg);
        void openViewNewsPage(Surah data);
        void reloadData();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();
        /**
         * The page number is passed through to the fetch request.
         */
        void loadNews(Integer page);
        void search(String keyword);
        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetSurahAPI(Context context, SurahRestModel model, Integer page);
        void callSearchAPI(Context context, SurahRestModel model, String keyword);
        void onDestroy();
        /**
         * Cancels pending calls while keeping the interactor able to start new ones, unlike
         * onDestroy.
         */
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetNews(List<Surah> response);
        void onFailedAPI(int code, String msg);
    }
}
