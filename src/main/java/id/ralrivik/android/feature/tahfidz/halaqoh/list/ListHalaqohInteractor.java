/*
 * Wraps the two backend calls of the record list. Each call reads the session token, subscribes to
 * the rest model's stream and routes onNext to the matching success callback and onError through
 * fail. That way every outcome reaches the single InteractorOutput given at construction. All
 * subscriptions share one CompositeDisposable, which onDestroy disposes.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.list;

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
 * Loads and deletes memorisation records for a date range and reports to output.
 */
public final class ListHalaqohInteractor implements ListHalaqohContract.Interactor {
    private final ListHalaqohContract.InteractorOutput output;
    /**
     * Holds every running request so onDestroy can cancel them together; once it is disposed,
     * RxJava cancels any request added later at once.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final AppSession appSession = new AppSession();

    public ListHalaqohInteractor(ListHalaqohContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDataAPI(Context context, TahfidzRestModel restModel, String awal, String akhir) {
        // With no stored token this throws before any request is made, and output hears nothing.
        String token = Objects.requireNonNull(appSession.getToken(context));
        disposable.add(restModel.getHafalan(token, awal, akhir).subscribeWith(new DisposableObserver<List<Tahfidz>>() {
            @Override
            public void onNext(List<Tahfidz> response) {
                output.onSuccessGetData(response);
            }

            @Override
            public void onError(Throwable e) {
                fail(e);
            }

            // Completion needs no action, because the result was already delivered in onNext.
            @Override
            public void onComplete() {
            }
        }));
    }

    @Override
    public void callHapusRekapanAPI(Context context, TahfidzRestModel restModel, String awal, String akhir, String id_tahfidz) {
        String token = Objects.requireNonNull(appSession.getToken(context));
        disposable.add(restModel.deleteHafalan(token, awal, akhir, id_tahfidz).subscribeWith(new DisposableObserver<Message>() {
            @Override
            public void onNext(Message response) {
                output.onSuccessDeleteData(response.getMessage());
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
            output.onFailedAPI(((RestException) e).getErrorCode(), msg == null ? "There is an error" : msg);
        } else {
            // String.valueOf turns a null message into the text "null", so an error without a
            // message gives onFailedAPI(999, "null").
            output.onFailedAPI(999, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }
}
