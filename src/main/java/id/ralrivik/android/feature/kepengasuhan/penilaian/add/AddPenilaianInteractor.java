/*
 * Sends the add-assessment requests through TahfidzRestModel with the session token, and routes
 * every answer through one subscribe helper. Each success is passed to an InteractorOutput
 * callback. Every error, including one thrown by that callback, becomes onFailedAPI. All
 * subscriptions are held in one CompositeDisposable that onDestroy disposes.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.add;

import android.content.Context;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

/**
 * Runs the assessment add screen's backend calls and reports each answer to the output.
 */
public final class AddPenilaianInteractor implements AddPenilaianContract.Interactor {
    private final AddPenilaianContract.InteractorOutput output;
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final AppSession appSession = new AppSession();

    public AddPenilaianInteractor(AddPenilaianContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetStoressAPI(Context context, TahfidzRestModel restModel) {
        subscribe(restModel.typeKepengasuhan(appSession.getToken(context)), output::onSuccessGetStore);
    }

    @Override
    public void callAddAPI(Context context, TahfidzRestModel restModel, String id_jenis, String nilai, String nis, String id_kelas, String detail) {
        subscribe(restModel.addPenilaianKepengasuhan(appSession.getToken(context), id_jenis, nilai, nis, id_kelas, detail),
                (Message message) -> output.onSuccessAdd(message.getMessage()));
    }

    private <T> void subscribe(Observable<T> request, Consumer<T> onNext) {
        disposable.add(request.subscribeWith(new DisposableObserver<T>() {
            @Override
            public void onNext(T t) {
                try {
                    onNext.accept(t);
                } catch (Exception e) {
                    // An exception from the output callback is routed to this observer's own
                    // onError. It is reported like a failed request instead of being thrown into
                    // the stream.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (e instanceof RestException) {
                    // A RestException keeps its own code and gets a fixed text when it has no
                    // message. Any other error is reported with code 999 and String.valueOf of its
                    // message, which is "null" when the message is absent.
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
        // Once disposed, the CompositeDisposable disposes anything added later at once, so this
        // interactor cannot be reused afterwards.
        disposable.dispose();
    }
}
