/*
 * Defines the four roles of the dzikir list screen: the activity is the View, the presenter
 * implements both Presenter and InteractorOutput, and the Interactor makes the network call. A
 * request goes from View to Presenter.loadNews to Interactor.callGetSurahAPI. The answer comes
 * back through onSuccessGetNews or onFailedAPI to View.setData or showErrorMessage.
 */
package id.ralrivik.android.feature.dzikirPagiPetang.list;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;

import java.util.List;

public interface DzikirPagiPetangContract {
    public interface Interactor extends BaseInteractorImpl {
        void callGetSurahAPI(@NonNull Context context, @NonNull SurahRestModel surahRestModel, String waktu, Integer page);

        void onDestroy();

        void onRestartDisposable();
    }

    public interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int errCode, @NonNull String msg);

        void onSuccessGetNews(@NonNull List<Surah> list);
    }

    public interface Presenter extends BasePresenterImpl<View> {
        void loadNews(Integer page);

        void onDestroy();

        void onViewCreated();
    }

    public interface View extends BaseViewImpl {
        /**
         * Passed unchanged into each API request together with the page number.
         */
        String getWaktu();

        void openViewNewsPage(@NonNull Surah data);

        void reloadData();

        void setData(@NonNull List<Surah> list);

        void setNews(@NonNull List<Surah> list);

        void showErrorMessage(int errCode, @Nullable String message);

        void showSuccessMessage(@Nullable String message);
    }
}
