/*
 * Requests the activity list from TahfidzRestModel.kegiatan with the stored session token. It
 * passes the list to onSuccessGetStore, or an error code and message to onFailedAPI. Each
 * subscription goes into one CompositeDisposable, which onDestroy disposes, so results arriving
 * after that are not delivered.
 */
package id.ralrivik.android.feature.presensiSantri.kegiatan.main;

import android.content.Context;

import java.util.List;
import java.util.Objects;

import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Fetches the activity names (as Tahfidz entries: id_tahfidz and waktu_tahfidz) for the picker.
 */
public final class MainPresensiKegiatanInteractor implements MainPresensiKegiatanContract.Interactor {
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final MainPresensiKegiatanContract.InteractorOutput output;

    public MainPresensiKegiatanInteractor(MainPresensiKegiatanContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetStoressAPI(Context context, TahfidzRestModel restModel) {
        String token = appSession.getToken(context);
        // A missing token throws NullPointerException here, before any request is made and without
        // reaching onFailedAPI.
        Objects.requireNonNull(token);
        disposable.add(restModel.kegiatan(token).subscribeWith(new DisposableObserver<List<Tahfidz>>() {
            @Override
            public void onNext(List<Tahfidz> list) {
                output.onSuccessGetStore(list);
            }

            @Override
            public void onError(Throwable e) {
                // A RestException keeps its own code and falls back to a fixed text when it has no
                // message. Any other error gets code 999, and a null message becomes the text
                // "null".
                if (e instanceof RestException) {
                    String message = e.getMessage();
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
        // After this, RxJava's CompositeDisposable disposes anything added to it at once.
        disposable.dispose();
    }
}
