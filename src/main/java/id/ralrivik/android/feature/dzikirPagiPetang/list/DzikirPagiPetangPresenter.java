/*
 * Connects the dzikir list activity to the interactor, building its own interactor with itself as
 * the output and a SurahRestModel from the context. loadNews reads waktu from the view and passes
 * it on with the page number. Successful pages go to view.setData and failures to
 * view.showErrorMessage. onViewCreated starts with page 1, and onDestroy cancels the interactor's
 * requests.
 */
package id.ralrivik.android.feature.dzikirPagiPetang.list;

import android.content.Context;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;

import java.util.List;

public final class DzikirPagiPetangPresenter extends BasePresenter<DzikirPagiPetangContract.View>
        implements DzikirPagiPetangContract.Presenter, DzikirPagiPetangContract.InteractorOutput {
    private final Context context;
    private final DzikirPagiPetangContract.View view;
    private DzikirPagiPetangInteractor interactor;
    private SurahRestModel surahRestModel;

    public DzikirPagiPetangPresenter(@NotNull Context context, @NotNull DzikirPagiPetangContract.View view) {
        super();

        this.context = context;
        this.view = view;
        this.interactor = new DzikirPagiPetangInteractor(this);
        this.surahRestModel = new SurahRestModel(this.context);
    }

    @NonNull
    public final Context getContext() {
        return this.context;
    }

    @NonNull
    public final DzikirPagiPetangContract.View getView() {
        return this.view;
    }

    @Override
    public void loadNews(Integer page) {
        // Read at call time, so every page uses the activity's current intent value.
        String waktu = view.getWaktu();
        interactor.callGetSurahAPI(this.context, this.surahRestModel, waktu, page);
    }


    @Override
    public void onDestroy() {
        this.interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int errCode, @NotNull String msg) {
        this.view.showErrorMessage(errCode, msg);
    }

    @Override
    public void onSuccessGetNews(@NotNull List<Surah> list) {
        this.view.setData(list);
    }


    @Override
    public void onViewCreated() {
        this.loadNews(1);
    }

    /**
     * Hands the list to view.setNews, which stores it in the activity's list2 and appends it to
     * the adapter.
     */
    public final void setNews(@NotNull List<Surah> list) {
        this.view.setNews(list);
    }

}
