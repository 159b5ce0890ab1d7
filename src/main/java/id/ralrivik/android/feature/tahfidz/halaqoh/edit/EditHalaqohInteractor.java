/*
 * Runs the two requests of the memorisation edit screen, each with the session token. editSantri
 * sends the edited fields of one record, and type(token, "santri") fetches the list for the waktu
 * choice. A successful edit reports the response message to onSuccessAdd, a fetched list goes to
 * onSuccessGetStore, and an error from either goes through fail. Both subscriptions live in one
 * CompositeDisposable that onDestroy disposes, and after that no callback reaches the output.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.edit;

import android.content.Context;

import java.util.List;
import java.util.Objects;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Runs the edit and the waktu-list requests of the memorisation edit screen and reports to output.
 */
public final class EditHalaqohInteractor implements EditHalaqohContract.Interactor {
    private final EditHalaqohContract.InteractorOutput output;
    private final CompositeDisposable disposable = new CompositeDisposable();
    /**
     * A single AppSession serves both requests. The token is read again at each call rather than
     * kept here.
     */
    private final AppSession appSession = new AppSession();

    public EditHalaqohInteractor(EditHalaqohContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callEditAPI(Context context, TahfidzRestModel restModel, String id_tahfidz, String id_jenis, String waktu_hafalan, String halaman, String halaman_end, String detail) {
        // When the session has no token, requireNonNull throws in the caller before the request is
        // built, so onFailedAPI is not called.
        String token = Objects.requireNonNull(appSession.getToken(context));
        disposable.add(restModel.editSantri(token, id_tahfidz, id_jenis, waktu_hafalan, halaman, halaman_end, detail)
                .subscribeWith(new DisposableObserver<Message>() {
                    @Override
                    public void onNext(Message response) {
                        output.onSuccessAdd(response.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        fail(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    public void callGetStoressAPI(Context context, TahfidzRestModel restModel) {
        String token = Objects.requireNonNull(appSession.getToken(context));
        disposable.add(restModel.type(token, "santri").subscribeWith(new DisposableObserver<List<Tahfidz>>() {
            @Override
            public void onNext(List<Tahfidz> response) {
                output.onSuccessGetStore(response);
            }

            @Override
            public void onError(Throwable e) {
                fail(e);
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    /** A RestException keeps its code; anything else is 999. */
    private void fail(Throwable e) {
        if (e instanceof RestException) {
            String msg = e.getMessage();
            // A RestException without a message gets a fixed fallback text. For other errors,
            // String.valueOf turns a null message into the text "null".
            output.onFailedAPI(((RestException) e).getErrorCode(), msg == null ? "There is an error" : msg);
        } else {
            output.onFailedAPI(999, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }
}
