/*
 * The View supplies the kitab and shows results. The Presenter asks the Interactor for a page or a
 * search, and the Interactor reports to the InteractorOutput, which KitabHadistPresenter
 * implements alongside Presenter.
 */
package id.ralrivik.android.feature.hadist.kitab;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;

import java.util.List;

/**
 * Roles of one collection's hadith list: paged loading and search by kitab.
 */
public interface KitabHadistContract {
    interface View extends BaseViewImpl {
        /**
         * Read on every request, so each page and each search goes to the kitab the view names at
         * that moment.
         */
        String getKitab();

        void setNews(List<Surah> list);

        void setData(List<Surah> list);

        void showSuccessMessage(String msg);

        void showErrorMessage(int code, String msg);

        void openViewNewsPage(Surah data);

        void reloadData();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated();

        void loadNews(Integer page);

        void search(String keyword);

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetHadistAPI(Context context, SurahRestModel model, String kitab, Integer page);

        void callSearchAPI(Context context, SurahRestModel model, String kitab, String keyword);

        void onDestroy();

        /**
         * KitabHadistPresenter calls this before each search.
         */
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        /**
         * Both paged results and search results arrive here.
         */
        void onSuccessGetNews(List<Surah> response);

        void onFailedAPI(int code, String msg);
    }
}
