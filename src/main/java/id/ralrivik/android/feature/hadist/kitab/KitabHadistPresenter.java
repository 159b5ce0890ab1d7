package id.ralrivik.android.feature.hadist.kitab;

import android.content.Context;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;
import kotlin.text.StringsKt;

import java.util.List;

/**
 * Loads the pages of the view's kitab and searches it; results go to the view's setData.
 */
public final class KitabHadistPresenter extends BasePresenter<KitabHadistContract.View>
        implements KitabHadistContract.Presenter, KitabHadistContract.InteractorOutput {
    private final Context context;
    private final KitabHadistContract.View view;
    private final KitabHadistInteractor interactor;
    private final SurahRestModel surahRestModel;
    // The search whose answer is shown; only the whole kitab (a blank one) pages on.
    private String query = "";

    public KitabHadistPresenter(Context context, KitabHadistContract.View view) {
        super();
        this.context = context;
        this.view = view;
        this.interactor = new KitabHadistInteractor(this);
        this.surahRestModel = new SurahRestModel(context);
    }

    @Override
    public void onViewCreated() {
        loadNews(1);
    }

    @Override
    public void loadNews(Integer page) {
        // Page 1 is the whole kitab again; a search answer gets no page of it added.
        if (page == 1) query = ""; else if (!StringsKt.isBlank(query)) return;
        interactor.callGetHadistAPI(context, surahRestModel, view.getKitab(), page);
    }

    /**
     * A new search drops the answers still on their way; a blank keyword reloads page 1.
     */
    @Override
    public void search(String keyword) {
        interactor.onRestartDisposable();
        query = keyword;
        if (StringsKt.isBlank(keyword)) {
            loadNews(1);
        } else {
            interactor.callSearchAPI(context, surahRestModel, view.getKitab(), keyword);
        }
    }

    @Override
    public void onDestroy() {
        interactor.onDestroy();
    }

    @Override
    public void onSuccessGetNews(List<Surah> response) {
        view.setData(response);
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }
}
