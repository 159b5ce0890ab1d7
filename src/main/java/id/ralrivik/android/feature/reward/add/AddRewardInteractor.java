/*
 * Runs the two REST calls of the add-reward screen through PelanggaranRestModel, each with the
 * session token, and reports their results to an InteractorOutput. Each call subscribes a
 * DisposableObserver and adds it to one CompositeDisposable, so onDestroy cancels everything still
 * pending. After that, onRestartDisposable has to run before any new call, because RxJava disposes
 * anything added to an already disposed composite. Errors from both calls are turned into a code
 * and a message the same way, and a null output silently drops results.
 */
package id.ralrivik.android.feature.reward.add;

import android.content.Context;

import app.util.AppUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.models.pelanggaran.PelanggaranRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddRewardInteractor implements AddRewardContract.Interactor {
    /**
     * Read again inside every callback rather than captured, so a later setOutput, including null,
     * decides where results go.
     */
    private AddRewardContract.InteractorOutput output;

    @NotNull
    private final AppSession appSession;

    @Nullable
    public final AddRewardContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(@Nullable AddRewardContract.InteractorOutput output) {
        this.output = output;
    }

    /**
     * Not final because onRestartDisposable replaces it; every observer from the two API calls is
     * added here.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    public void onDestroy() {
        // The composite stays disposed afterwards, and any observer added to it later is disposed
        // at once, so new calls need onRestartDisposable first.
        disposable.dispose();
    }

    public AddRewardInteractor(@Nullable AddRewardContract.InteractorOutput output) {
        this.output = output;
        this.appSession = new AppSession();
    }

    @Override
    public void onRestartDisposable() {
        // Replaces the field with what AppUtils.disposeAndRecreate returns, so later calls get a
        // composite that can hold new observers.
        disposable = AppUtils.disposeAndRecreate(disposable);
    }

    @Override
    public void callAddAPI(@NotNull Context context, @NotNull PelanggaranRestModel model, @NotNull String nama_reward, @NotNull String date,
                           @NotNull String hour,
                           @NotNull String location,
                           @NotNull String nama_siswa,
                           @NotNull String detail,
                           @Nullable String photo) {
        // The token is read from AppSession at call time and passed as the first argument to the
        // rest model.
        String token = appSession.getToken(context);
        DisposableObserver<Message> observer = new DisposableObserver<Message>() {
            public void onError(@NotNull Throwable e) {
                int errorCode;
                String errorMessage;
                e.printStackTrace();
                // A RestException keeps its own code and message, with "There is an error" when
                // the message is null; any other throwable gets code 999, and String.valueOf turns
                // a null message into the text "null".
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    errorMessage = e.getMessage();
                    if (errorMessage == null) {
                        errorMessage = "There is an error";
                    }
                } else {
                    errorCode = 999;
                    errorMessage = String.valueOf(e.getMessage());
                }

                AddRewardContract.InteractorOutput currentOutput = output;
                if (currentOutput != null) {
                    currentOutput.onFailedAPI(errorCode, errorMessage);
                }

            }

            public void onComplete() {
            }

            public void onNext(Message response) {
                AddRewardContract.InteractorOutput currentOutput = output;
                if (currentOutput != null) {
                    // Only the message text of the response is passed on; the presenter's
                    // onSuccessAdd then closes the view.
                    currentOutput.onSuccessAdd(response.getMessage());
                }

            }
        };
        model.addReward(token, nama_reward, date,
                hour,
                location, nama_siswa, detail, photo).subscribeWith(observer);
        // Added after subscribeWith so that onDestroy can cancel a request still in flight.
        disposable.add(observer);
    }

    @Override
    public void callGetStoressAPI(@NotNull Context context, @NotNull PelanggaranRestModel restModel) {
        String token = appSession.getToken(context);
        DisposableObserver<List<Pelanggaran>> observer = new DisposableObserver<List<Pelanggaran>>() {
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
                int errorCode;
                String errorMessage;
                // Same mapping as in callAddAPI, so both calls report failures to onFailedAPI in
                // one form.
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    errorMessage = e.getMessage();
                    if (errorMessage == null) {
                        errorMessage = "There is an error";
                    }
                } else {
                    errorCode = 999;
                    errorMessage = String.valueOf(e.getMessage());
                }

                AddRewardContract.InteractorOutput currentOutput = output;
                if (currentOutput != null) {
                    currentOutput.onFailedAPI(errorCode, errorMessage);
                }

            }

            public void onComplete() {
            }

            public void onNext(List<Pelanggaran> response) {
                AddRewardContract.InteractorOutput currentOutput = output;
                if (currentOutput != null) {
                    currentOutput.onSuccessGetStore(response);
                }

            }
        };
        // typeReward takes only the token and returns the list the presenter turns into dialog
        // entries.
        restModel.typeReward(token).subscribeWith(observer);
        disposable.add(observer);
    }
}
