/*
 * Declares the MVP contract for the Hisnul Muslim title list. The Presenter turns view events
 * (onViewCreated, search, loadNews) into Interactor API calls. The Interactor reports back through
 * InteractorOutput with a list of Surah or an error code and message, which the Presenter passes
 * on to the View. onRestartDisposable lets the Presenter cancel pending requests before starting
 * new ones.
 */
package id.ralrivik.android.feature.hisnulMuslim.title;

import android.content.Context;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;

import java.util.List;

public interface HisnulMuslimListContract {
  interface View extends BaseViewImpl {
    void setNews(List<Surah> list);
    void openViewNewsPage(Surah data);
    void reloadData();

    void setData(List<Surah> data);

    void showErrorMessage(int code, String msg);

    void showSuccessMessage(String msg);
  }

  interface Presenter extends BasePresenterImpl<HisnulMuslimListContract.View> {
    void onDestroy();

    /**
     * Menangani ketika pencarian dilakukan
     * @param search - query pencarian
     */
    void search(final String search);

    /**
     * Dipanggil saat view dibuat
     */

    void onViewCreated();

    /**
     * Pemuatan data
     *
     */
    void loadNews(Integer page);
  }

  interface Interactor extends BaseInteractorImpl {
    void onDestroy();
    void onRestartDisposable();
    /**
     * The Integer is the page number to load; the presenter asks for page 1 on start and on blank
     * searches.
     */
    void callGetSurahAPI(Context context, SurahRestModel surahRestModel, Integer integer);
    void callSearchAPI(Context context, SurahRestModel surahRestModel, String search);
  }

  interface InteractorOutput extends BaseInteractorOutputImpl {
    void onSuccessGetNews(List<Surah> list);
    /**
     * The code is the REST error's own code, or 999 for any other failure, as mapped by the
     * interactor.
     */
    void onFailedAPI(int code, String msg);
  }
}
