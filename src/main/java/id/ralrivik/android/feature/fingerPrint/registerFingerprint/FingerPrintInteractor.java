/*
 * Subscribes to the staff model's registration request using the stored session token and maps its
 * outcome onto the output. Each subscription is held in one CompositeDisposable, and onDestroy
 * disposes it to drop requests that have not finished.
 */
package id.ralrivik.android.feature.fingerPrint.registerFingerprint;

import android.content.Context;

import java.util.Objects;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.staff.StaffRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Sends the fingerprint template to the backend, which keeps it for the signed-in staff member.
 */
public final class FingerPrintInteractor implements FingerPrintContract.Interactor {
    private final FingerPrintContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();

    public FingerPrintInteractor(FingerPrintContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callRegisterAPI(Context context, StaffRestModel model, String template) {
        String token = appSession.getToken(context);
        // A missing token throws NullPointerException here, before any request is made.
        Objects.requireNonNull(token);
        disposable.add(model.registerFingerprint(token, template).subscribeWith(new DisposableObserver<Message>() {
            @Override
            public void onNext(Message message) {
                // Each emitted message is reported as a success.
                output.onSuccessRegister(message.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                // A backend RestException keeps its code and gets a default text when it has no
                // message. Any other error gets code 999, and String.valueOf turns a null message
                // into the text null.
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
                    output.onFailedAPI(999, String.valueOf(e.getMessage()));
                }
            }

            // A request that completes without emitting reports nothing.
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
