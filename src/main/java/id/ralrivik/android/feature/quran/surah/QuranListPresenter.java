/*
 * Connects the surah list view to QuranListInteractor, building both the interactor, with itself
 * as output, and its own SurahRestModel from the context. When the view is created it loads page
 * 1, and a search either queries by keyword or reloads page 1. Results of both fetch and search
 * reach the view through setData, and failures reach showErrorMessage with their code and message.
 */
package id.ralrivik.android.feature.quran.surah;

import android.content.Context;

import kotlin.text.StringsKt;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;

import java.util.List;

public final class QuranListPresenter extends BasePresenter<QuranListContract.View> implements QuranListContract.Presenter,
                                                                             QuranListContract.InteractorOutput{
    private final Context context;
    private final QuranListContract.View view;
    private QuranListInteractor interactor;
    private SurahRestModel surahRestModel;

    public QuranListPresenter(Context context, QuranListContract.View view) {
        super();

        this.context = context;
        this.view = view;
        interactor = new QuranListInteractor(this);
        surahRestModel = new SurahRestModel(context);
    }

    public final Context getContext() {
        return context;
    }

    public final QuranListContract.View getContractView() {
        return view;
    }

    @Override
    public void loadNews(Integer page) {
        this.interactor.callGetSurahAPI(this.context, this.surahRestModel, page);
    }

    public void onDestroy() {
        this.interactor.onDestroy();
    }

    public void onFailedAPI(int code, String msg) {
        this.view.showErrorMessage(code, msg);
    }

    public void onSuccessGetNews(List<Surah> list) {
        this.view.setData(list);
    }

    @Override
    public void onViewCreated() {
        // The first page is numbered 1.
        this.loadNews(1);
    }

    public void search(String keyword) {
        // Cancelling pending requests first keeps an older fetch or search from delivering its
        // list after the new one.
        this.interactor.onRestartDisposable();
        // an empty or blank keyword reloads the full list instead of searching
        boolean flag;
        // A null keyword throws here; "" and "   " both count as blank and reload page 1.
        if(keyword.length() == 0 || StringsKt.isBlank(keyword)) {
            flag = true;
        } else {
            flag = false;
        }

        if(!flag) {
            this.interactor.callSearchAPI(this.context, this.surahRestModel, keyword);
        } else {
            this.loadNews(1);
        }
    }

    /**
     * Forwards to the view's setNews, not setData, which is where interactor results go.
     */
    public final void setNews(List<Surah> list) {
        this.view.setNews(list);
    }
}
