/*
 * Drives the detail screen: onViewCreated loads page 1, and loadNews fetches any given page.
 * search runs a text search, or reloads page 1 when the text is blank. Every request passes the
 * view's surah id, parsed from a string, to the interactor, which reports back into
 * onSuccessGetNews or onFailedAPI, and both results go straight to the view.
 */
package id.ralrivik.android.feature.hisnulMuslim.detail;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;

import java.util.List;

public final class HisnulMuslimDetailPresenter extends BasePresenter<HisnulMuslimDetailContract.View> implements HisnulMuslimDetailContract.Presenter, HisnulMuslimDetailContract.InteractorOutput {
    private final Context context;
    private final HisnulMuslimDetailContract.View view;
    private HisnulMuslimDetailInteractor interactor;
    private SurahRestModel surahRestModel;

    public HisnulMuslimDetailPresenter(final Context context, HisnulMuslimDetailContract.View view) {
        super();
        {
            this.context = context;
            this.view = view;
            this.interactor = new HisnulMuslimDetailInteractor(this);
            this.surahRestModel = new SurahRestModel(context);
        }
    }

    public final Context getContext() {
        return this.context;
    }

    public final HisnulMuslimDetailContract.View getView() {
        return this.view;
    }

    @Override
    public void loadNews(Integer page) {
        String isSurah = this.view.getIdSurah();

        HisnulMuslimDetailInteractor interactor = this.interactor;
        Context context = this.context;
        SurahRestModel surahRestModel = this.surahRestModel;
        Intrinsics.checkNotNull(isSurah);

        // The view's id must be a decimal integer string, so "12" becomes 12. A null id fails the
        // check above, and non-numeric text throws NumberFormatException.
        int surahId = Integer.parseInt(isSurah);
        interactor.callGetSurahAPI(context, surahRestModel, surahId, page);
    }

    @Override
    public void onDestroy() {
        this.interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        this.view.showErrorMessage(code, msg);
    }

    @Override
    public void onSuccessGetNews(List<Surah> list) {
        // Every successful list goes to setData, whether it came from a page load or a search. The
        // view's setNews is reached only through this presenter's own setNews method.
        this.view.setData(list);
    }

    @Override
    public void onViewCreated() {
        this.loadNews(1);
    }

    @Override
    public void search(String search) {
        // Cancels pending loads and searches first, so a slower earlier response cannot overwrite
        // the results of this one.
        this.interactor.onRestartDisposable();
        String idSurah = this.view.getIdSurah();
        // Text made only of whitespace counts as blank, so "  " reloads page 1 while "doa" runs a
        // search.
        if (search.length() == 0 || StringsKt.isBlank(search)) {
            HisnulMuslimDetailInteractor interactor = this.interactor;
            Context context = this.context;
            SurahRestModel surahRestModel = this.surahRestModel;
            Intrinsics.checkNotNull(idSurah);

            int surahId = Integer.parseInt(idSurah);
            interactor.callGetSurahAPI(context, surahRestModel, surahId, 1);
        } else {
            HisnulMuslimDetailInteractor interactor = this.interactor;
            Context context = this.context;
            SurahRestModel surahRestModel = this.surahRestModel;
            Intrinsics.checkNotNull(idSurah);

            int surahId = Integer.parseInt(idSurah);
            interactor.callSearchAPI(context, surahRestModel, surahId, search);
        }
    }

    public final void setNews(List<Surah> list) {
        this.view.setNews(list);
    }
}
