/*
 * Connects the class-list view to its interactor. It loads data as soon as the view is created,
 * and it is also the interactor's output, passing each result straight to the view. Errors go to
 * showErrorMessage with the interactor's code and message, and a list goes to setData. onDestroy
 * disposes the interactor's subscriptions.
 */
package id.ralrivik.android.feature.waliKelas.kelas;

import android.content.Context;
import android.content.Intent;

import id.ralrivik.android.base.BasePresenter;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;

import java.util.List;

public final class ListKelasPresenter extends BasePresenter<ListKelasContract.View>
        implements ListKelasContract.Presenter, ListKelasContract.InteractorOutput {

    private final Context context;
    private final ListKelasContract.View view;

    private ListKelasInteractor interactor;
    private SiswaRestModel restModel;

    public ListKelasPresenter(Context context, ListKelasContract.View view) {
        super();
        this.context = context;
        this.view = view;
        // Passes itself as output, so the interactor's callbacks arrive in onFailedAPI and
        // onSuccessGetData below.
        interactor = new ListKelasInteractor(this);
        restModel = new SiswaRestModel(context);
    }

    public final Context getContext() {
        return context;
    }

    public final ListKelasContract.View getKelasView() {
        return view;
    }

    @Override
    public void loadData() {
        interactor.callGetDataAPI(context, restModel);
    }

    @Override
    public void onDestroy() {
        // Disposing the subscriptions stops results from reaching a view that is going away.
        interactor.onDestroy();
    }

    @Override
    public void onFailedAPI(int code, String msg) {
        view.showErrorMessage(code, msg);
    }

    @Override
    public void onSuccessGetAbsen() {
        view.hideLoadingDialog();
        view.openSuccessPage();
    }

    @Override
    public void onSuccessGetData(List<Siswa> list) {
        view.setData(list);
    }

    @Override
    public void onViewCreated(Intent intent) {
        // The intent is ignored; creating the view only triggers a fresh load.
        loadData();
    }

}
