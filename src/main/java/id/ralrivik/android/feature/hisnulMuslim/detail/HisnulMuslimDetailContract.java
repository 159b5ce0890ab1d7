/*
 * Defines the contract for the Hisnul Muslim detail screen. The Presenter takes page loads,
 * searches and lifecycle calls from the View and passes them to the Interactor. The Interactor
 * runs REST calls through a SurahRestModel and reports back through InteractorOutput with either a
 * list of Surah or an error code and message. The View supplies the surah id as a string and
 * receives lists, messages and navigation requests.
 */
package id.ralrivik.android.feature.hisnulMuslim.detail;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;

import java.util.List;

public interface HisnulMuslimDetailContract {

    public static interface Interactor extends BaseInteractorImpl {
        /**
         * Pages start at 1, which is the page the presenter asks for on its first load.
         */
        void callGetSurahAPI(Context context, SurahRestModel surahRestModel, Integer idSurah, Integer page);

        void callSearchAPI(Context context, SurahRestModel surahRestModel, Integer idSurah, String search);

        void onDestroy();

        void onRestartDisposable();
    }

    public static interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String msg);

        void onSuccessGetNews(List<Surah> list);
    }

    public static interface Presenter extends BasePresenterImpl<HisnulMuslimDetailContract.View> {
        void loadNews(Integer page);

        void onDestroy();

        void onViewCreated();

        void search(String search);
    }

    public static interface View extends BaseViewImpl {
        String getIdSurah();

        void openViewNewsPage(Surah data);

        void playSound(Surah data);

        void reloadData();

        void setData(List<Surah> list);

        void setNews(List<Surah> list);

        void showErrorMessage(int code, String msg);

        void showSuccessMessage(String msg);
    }
}
