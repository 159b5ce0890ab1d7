/*
 * Runs the recap request for one staff activity through RapatRestModel's getTab with the tab name
 * "rekap", using the stored session token. It reports the rows or an error to the InteractorOutput
 * given at construction. The request is kept in one CompositeDisposable so that onDestroy can
 * cancel it.
 */
package id.ralrivik.android.feature.kegiatanPegawai.detail;

import android.content.Context;

import java.util.List;
import java.util.Objects;

import id.ralrivik.android.models.rapat.Rapat;
import id.ralrivik.android.models.rapat.RapatRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Fetches the attendance recap of one staff activity.
 */
public final class DetailInteractor implements DetailContract.Interactor {
    private final DetailContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();

    public DetailInteractor(DetailContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callRekapAPI(Context context, RapatRestModel model, String id_meeting) {
        // Throws NullPointerException before any request when no token is stored.
        String token = Objects.requireNonNull(appSession.getToken(context));
        disposable.add(model.getTab(token, "rekap", id_meeting).subscribeWith(new DisposableObserver<List<Rapat>>() {
            @Override
            public void onNext(List<Rapat> list) {
                output.onSuccessGetData(list);
            }

            @Override
            public void onError(Throwable e) {
                // A backend error keeps its code; anything else is reported as 999.
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    // A null message becomes "There is an error"; in the other branch,
                    // String.valueOf turns a null message into "null".
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
                    output.onFailedAPI(999, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    @Override
    public void onDestroy() {
        // After disposal, any request added later is disposed at once.
        disposable.dispose();
    }
}
