/*
 * Declares the four roles of the ayah list screen and the calls between them. The presenter asks
 * the view for the surah id and passes it with a SurahRestModel to the interactor. The interactor
 * reports back through InteractorOutput with either a list of Surah items or an error code and
 * message. In the shown presenter, onRestartDisposable runs before each search request and
 * onDestroy ends pending work with the screen.
 */
package id.ralrivik.android.feature.quran.ayah;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;

import java.util.List;

public interface AyahListContract {

    interface View extends BaseViewImpl {
        /**
         * Returned as text; the shown presenter parses it with Integer.parseInt, so it has to be
         * numeric.
         */
        String getIdSurah();
        void setData(
                List<Surah> dataProductList
        );
        void reloadData();
        void setNews(
                List<Surah> dataSurahList
        );
        void showSuccessMessage(
                String message
        );
        void showErrorMessage(
                int appErrorCode,
                String message
        );
        void playSound(
                Surah surah
        );
        void openViewNewsPage(
                Surah surah
        );
    }

    interface Presenter extends BasePresenterImpl<View> {
        void loadNews(
                Integer page
        );
        void search(
                String search
        );
        void onViewCreated();
        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        /**
         * pages is the page number to fetch; the shown presenter asks for page 1 on first load and
         * for blank searches.
         */
        void callGetSurahAPI(
                Context context,
                SurahRestModel surahRestModel,
                Integer id,
                Integer pages
        );
        void callSearchAPI(
                Context context,
                SurahRestModel surahRestModel,
                Integer id,
                String search
        );
        void onDestroy();
        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        /**
         * Receives both page results and search results; the shown interactor calls it from both
         * request paths.
         */
        void onSuccessGetNews(
                List<Surah> dataSurahList
        );
        void onFailedAPI(
                int errorCode,
                String message
        );
    }
}
