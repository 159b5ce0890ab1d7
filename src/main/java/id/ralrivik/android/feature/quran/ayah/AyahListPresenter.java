/*
 * Drives the ayah screen: it reads the surah id from the view, sends fetch and search requests
 * through its own AyahListInteractor, and receives the replies as that interactor's output. Page
 * loads and searches both end in view.setData, and errors go to showErrorMessage unchanged.
 * onDestroy forwards the end of the screen to the interactor.
 */
package id.ralrivik.android.feature.quran.ayah;

import android.content.Context;

import kotlin.text.StringsKt;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;

import java.util.List;
import java.util.Objects;

public final class AyahListPresenter extends BasePresenter<AyahListContract.View> implements AyahListContract.Presenter, AyahListContract.InteractorOutput {
    private final Context context;
    private final AyahListContract.View view;
    private AyahListInteractor interactor;
    private SurahRestModel surahRestModel;

    public AyahListPresenter(
            Context context,
            AyahListContract.View view
    ) {
        super();
        this.context = context;
        this.view = view;
        // The presenter is its own InteractorOutput, so replies come straight back to
        // onSuccessGetNews and onFailedAPI.
        this.interactor = new AyahListInteractor(this);
        this.surahRestModel = new SurahRestModel(context);
    }

    public final Context getContext() {
        return this.context;
    }

    public final AyahListContract.View getAyahListView() {
        return this.view;
    }

    public void loadNews(Integer page) {
        String id = view.getIdSurah();
        Objects.requireNonNull(id);
        // The id must be numeric text: "2" becomes 2, while non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        this.interactor.callGetSurahAPI(this.context, this.surahRestModel, Integer.parseInt(id) ,page );
    }

    public void onDestroy() {
        this.interactor.onDestroy();
    }

    public void onFailedAPI(int errorCode, String msg) {
        this.view.showErrorMessage(errorCode, msg);
    }

    public void onSuccessGetNews(List<Surah> list) {
        this.view.setData(list);
    }

    public void onViewCreated() {
        // The first load always asks for page 1.
        this.loadNews(1);
    }

    public void search(String search) {
        // The interactor's composite is renewed before the new request is registered on it.
        this.interactor.onRestartDisposable();
        String id = this.view.getIdSurah();
        Objects.requireNonNull(id);
        // a blank query falls back to the full ayah list
        if (search.length() != 0 && !StringsKt.isBlank(search)) {
            this.interactor.callSearchAPI(this.context, this.surahRestModel, Integer.parseInt(id),search);
        } else {
            this.interactor.callGetSurahAPI(this.context, this.surahRestModel, Integer.parseInt(id), 1);
        }

    }

    /**
     * Passes a list straight to view.setNews, whereas the interactor replies go through setData
     * instead.
     */
    public final void setNews(List<Surah> list) {
        this.view.setNews(list);
    }
}
