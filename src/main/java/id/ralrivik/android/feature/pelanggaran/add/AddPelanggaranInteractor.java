/*
 * Sends the form's two requests through one generic subscribe helper, so the type list and the add
 * answer share the same error mapping and the same CompositeDisposable, which onDestroy disposes.
 * Each request carries the token read from AppSession.
 */
package id.ralrivik.android.feature.pelanggaran.add;

import android.content.Context;


import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.pelanggaran.PelanggaranRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

/**
 * Runs the violation report form's backend calls and reports each answer to the output.
 */
public final class AddPelanggaranInteractor implements AddPelanggaranContract.Interactor {
    private final AddPelanggaranContract.InteractorOutput output;
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final AppSession appSession = new AppSession();

    public AddPelanggaranInteractor(AddPelanggaranContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetStoressAPI(Context context, PelanggaranRestModel restModel) {
        subscribe(restModel.typePelanggaran(appSession.getToken(context)), output::onSuccessGetStore);
    }

    @Override
    public void callAddAPI(Context context, PelanggaranRestModel restModel, String id_pelanggaran, String nama_pelanggaran, String date, String hour, String location, String nis, String detail, String photo) {
        // Only the text of the returned Message goes to the output.
        subscribe(restModel.addPelanggaran(appSession.getToken(context), id_pelanggaran, nama_pelanggaran, date, hour, location, nis, detail, photo),
                (Message message) -> output.onSuccessAdd(message.getMessage()));
    }

    /**
     * Wraps any request: each emitted value goes to onNext, and every failure becomes one
     * onFailedAPI call.
     */
    private <T> void subscribe(Observable<T> request, Consumer<T> onNext) {
        disposable.add(request.subscribeWith(new DisposableObserver<T>() {
            @Override
            public void onNext(T t) {
                // If the output callback throws, the exception is reported through onError like a
                // failed request, for example as code 999 with its message, instead of escaping
                // the stream.
                try {
                    onNext.accept(t);
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Example: a RestException with no message gives its own code and There is an
                // error. An IOException with the message timeout gives 999 and timeout.
                if (e instanceof RestException) {
                    output.onFailedAPI(((RestException) e).getErrorCode(), e.getMessage() == null ? "There is an error" : e.getMessage());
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
        disposable.dispose();
    }
}
