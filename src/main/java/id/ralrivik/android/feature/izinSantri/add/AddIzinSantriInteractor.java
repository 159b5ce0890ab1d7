/*
 * Makes the permit-list and add-permit network calls and reports their results to an
 * InteractorOutput. Each call reads the session token, subscribes an observer to the rest model's
 * observable, and registers that observer in a CompositeDisposable. onRestartDisposable or
 * onDestroy can then cancel it. Every callback null-checks the output, so setOutput(null) silences
 * results without cancelling the requests.
 */
package id.ralrivik.android.feature.izinSantri.add;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.permit.Permit;
import id.ralrivik.android.models.permit.PermitRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class AddIzinSantriInteractor implements AddIzinSantriContract.Interactor {

    /**
     * Not final, so setOutput can replace or clear it while requests are still running.
     */
    private AddIzinSantriContract.InteractorOutput output;
    private final AppSession appSession;
    /**
     * Reassigned by onRestartDisposable, because a disposed CompositeDisposable cannot be reused.
     */
    private CompositeDisposable disposable;

    public AddIzinSantriInteractor(AddIzinSantriContract.InteractorOutput output) {
        this.output = output;
        disposable = new CompositeDisposable();
        appSession = new AppSession();
    }
    @Override
    public void onRestartDisposable() {
        // Dispose the running requests and start over with a fresh container
        disposable.dispose();
        // A disposed container immediately disposes any observer added to it later, so a fresh one
        // is required before further calls.
        disposable = new CompositeDisposable();
    }

    @Override
    public void callGetStoressAPI(@NotNull Context context, @NotNull PermitRestModel restModel) {
        // The token is read on each call, so a session change is picked up by the next request.
        String token = appSession.getToken(context);
        DisposableObserver<List<Permit>> observer = new DisposableObserver<List<Permit>>() {
            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
                // A RestException with a null message becomes "There is an error". Any other
                // throwable with a null message becomes the text "null" through String.valueOf.
                String msg = e instanceof RestException ? e.getMessage() == null ? "There is an error" : e.getMessage()
                        : String.valueOf(e.getMessage());
                // 999 marks a failure that is not a RestException; the presenter uses the same
                // code for its validation messages.
                int code = e instanceof RestException ? ((RestException) e).getErrorCode() : 999;

                if (output != null) output.onFailedAPI(code, msg);
            }

            @Override
            public void onNext(@NotNull List<Permit> response) {
                // The response is forwarded unchanged, even when it is empty.
                if (output != null) output.onSuccessGetStore(response);

            }

            @Override
            public void onComplete() {
            }
        };
        // The observer is itself the disposable, so the return value of subscribeWith is not kept.
        restModel.type(token,"santri").subscribeWith(observer);
        // Registering the observer lets dispose cancel it even if it is still in flight.
        disposable.add(observer);
    }

    @Override
    public void callAddAPI(@NotNull Context context, @NotNull PermitRestModel model, @NotNull String id_izin, @NotNull String nama_izin, @NotNull String date, @NotNull String day, @NotNull String nis, @NotNull String id_kelas, @NotNull String detail) {
        String token = appSession.getToken(context);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
                String msg = e instanceof RestException ? e.getMessage() == null ? "There is an error" : e.getMessage()
                        : String.valueOf(e.getMessage());
                int code = e instanceof RestException ? ((RestException) e).getErrorCode() : 999;
                if (output != null) output.onFailedAPI(code, msg);
            }

            @Override
            public void onNext(@NotNull Message o) {
                // Only the message text is forwarded, not the whole Message object.
                if (output != null) output.onSuccessAdd(o.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
        // Arguments are passed in the order addSantri expects.
        model.addSantri(token,id_izin,nama_izin, date, day, nis, id_kelas, detail).subscribeWith(observer);
        disposable.add(observer);
    }
    @Override
    public void onDestroy() {
        // After this call, any observer added to the old container is disposed on arrival unless
        // onRestartDisposable runs first.
        disposable.dispose();
    }

    public final AddIzinSantriContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(AddIzinSantriContract.InteractorOutput output) {
        this.output = output;
    }
}
