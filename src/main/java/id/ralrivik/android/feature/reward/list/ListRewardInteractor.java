/*
 * Fetches the reward list with the session token and turns each response or failure into a call on
 * InteractorOutput. Every request is added to a CompositeDisposable, so onDestroy can cancel
 * whatever is still running. onRestartDisposable cancels everything and replaces the container.
 * When the output is null, results are dropped.
 */
package id.ralrivik.android.feature.reward.list;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.models.pelanggaran.PelanggaranRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class ListRewardInteractor implements ListRewardContract.Interactor {

    private ListRewardContract.InteractorOutput output;

    /**
     * Not final, because onRestartDisposable replaces it with a new instance after disposing the
     * old one.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private final AppSession appSession = new AppSession();

    public ListRewardInteractor(ListRewardContract.InteractorOutput output) {
        this.output = output;
    }

    public final ListRewardContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(ListRewardContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetDataAPI(Context context, PelanggaranRestModel restModel) {
        // The token is read from AppSession on each call, so a changed login takes effect from the
        // next request.
        String token = appSession.getToken(context);
        disposable.add(
                restModel
                        .getReward(token)
                        .subscribeWith(new DisposableObserver<List<Pelanggaran>>() {

                            @Override
                            public void onNext(List<Pelanggaran> response) {
                                ListRewardContract.InteractorOutput output = getOutput();
                                if (output != null) {
                                    output.onSuccessGetData(response);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // Example: a RestException with a null message reaches the output
                                // with its own code and the text There is an error. Any other
                                // Throwable becomes code 999 with its message as the text, which
                                // is the string null when the message is null.
                                String errorMessage = "There is an error";
                                int errorCode;
                                if (e instanceof RestException) {
                                    errorCode = ((RestException) e).getErrorCode();
                                    if (e.getMessage() != null) {
                                        errorMessage = e.getMessage();
                                    }
                                } else {
                                    errorCode = 999;
                                    errorMessage = String.valueOf(e.getMessage());
                                }
                                ListRewardContract.InteractorOutput output = getOutput();
                                if (output != null) {
                                    output.onFailedAPI(errorCode, errorMessage);
                                }
                            }

                            // Completion needs no action, because the list is delivered in onNext.
                            @Override
                            public void onComplete() {
                            }
                        })
        );
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        disposable.dispose();
        disposable = new CompositeDisposable();
    }
}
