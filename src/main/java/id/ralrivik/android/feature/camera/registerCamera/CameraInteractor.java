/*
 * callRegisterAPI reads the saved token, subscribes to registerFace with the photo and keeps the
 * subscription in a CompositeDisposable. The message text of the reply goes to onSuccessRegister,
 * and a failure goes to onFailedAPI. onDestroy cancels the request if it is still running.
 */
package id.ralrivik.android.feature.camera.registerCamera;

import android.content.Context;

import java.util.Objects;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.staff.StaffRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Sends the face photo to the backend, which keeps it for the signed-in staff member.
 */
public final class CameraInteractor implements CameraContract.Interactor {
    private final CameraContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();

    public CameraInteractor(CameraContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callRegisterAPI(Context context, StaffRestModel model, String photo) {
        String token = appSession.getToken(context);
        // No saved token throws NullPointerException here, before the request is made.
        Objects.requireNonNull(token);
        disposable.add(model.registerFace(token, photo).subscribeWith(new DisposableObserver<Message>() {
            @Override
            public void onNext(Message message) {
                // Only the text of the reply is passed on.
                output.onSuccessRegister(message.getMessage());
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    // A RestException keeps its code; a missing message becomes "There is an
                    // error".
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
                    // Other failures use code 999, and a null message arrives as "null".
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
