/*
 * Runs the detail screen's three REST calls through PenjemputanRestModel, each with the session
 * token, and turns their results into InteractorOutput callbacks. Each call subscribes its own
 * DisposableObserver and then adds it to one shared CompositeDisposable, so onDestroy cancels all
 * pending calls at once. Successes go to onSuccessGetProfile with the list or to
 * onSuccessGetAbsen, and every failure becomes onFailedAPI with a code and a message. The output
 * is read when a result is delivered, so clearing it through setOutput silences calls that are
 * still in flight.
 */
package id.ralrivik.android.feature.penjemputan.detail;

import android.content.Context;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.models.penjemputan.PenjemputanRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class DetailSantriInteractor implements DetailSantriContract.Interactor {
    /**
     * May be null or replaced through setOutput; each callback checks it for null before use.
     */
    private DetailSantriContract.InteractorOutput output;
    /**
     * onDestroy disposes it and onRestartDisposable replaces it. An observer added to a composite
     * that is already disposed is disposed at once, so a call made after onDestroy without a
     * restart is cancelled as soon as it is added.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public DetailSantriInteractor(DetailSantriContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        appSession = new AppSession();
    }

    @Override
    public void callGetProfileAPI(Context context, PenjemputanRestModel restModel, String id, String id_event) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(restModel, "restModel");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(id_event, "id_event");
        CompositeDisposable disposable = this.disposable;
        // getToken throws before any request is made if the session holds no token.
        Observable<List<Penjemputan>> sdata = restModel.getsdata(getToken(context), id, id_event);
        final DisposableObserver<List<Penjemputan>> resultObserver = new DisposableObserver<List<Penjemputan>>() {
            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                e.printStackTrace();
                int errorCode;
                String message;
                // A RestException keeps its own code, and a null message becomes "There is an
                // error". Any other throwable gets code 999 and String.valueOf of its message. For
                // example, an IOException with message "timeout" gives (999, "timeout"), and a
                // null message gives the text "null".
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    String message2 = e.getMessage();
                    if (message2 == null) {
                        message = "There is an error";
                    } else {
                        message = message2;
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    errorCode = 999;
                }
                DetailSantriContract.InteractorOutput output = DetailSantriInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(List<Penjemputan> response) {
                // Passes the list on unchanged; onComplete adds nothing after it.
                Intrinsics.checkNotNullParameter(response, "response");
                DetailSantriContract.InteractorOutput output = DetailSantriInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetProfile(response);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        // No scheduler is set here, so the callbacks run on whatever thread the observable from
        // restModel uses. Subscribing comes before the add, so the request has already started
        // even if the add then disposes it.
        sdata.subscribe(resultObserver);
        disposable.add(resultObserver);
    }

    public final DetailSantriContract.InteractorOutput getOutput() {
        return this.output;
    }

    public final void setOutput(DetailSantriContract.InteractorOutput interactorOutput) {
        this.output = interactorOutput;
    }

    @Override
    public void callJemputAPI(Context context, PenjemputanRestModel restModel, String nis, String id_event, String id_kelas, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(restModel, "restModel");
        Intrinsics.checkNotNullParameter(nis, "nis");
        Intrinsics.checkNotNullParameter(id_event, "id_event");
        Intrinsics.checkNotNullParameter(id_kelas, "id_kelas");
        Intrinsics.checkNotNullParameter(value, "value");

        // Reads the token directly from AppSession instead of through getToken; the same null
        // check throws before the request.
        String token = appSession.getToken(context);
        CompositeDisposable disposable =  this.disposable;
        Intrinsics.checkNotNull(token);
        Observable<Message> getJemput = restModel.getJemput(token, nis, id_event, id_kelas, value);
        final DisposableObserver<Message> resultObserver = new DisposableObserver<Message>() {
            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                e.printStackTrace();
                int errorCode;
                String message;
                // Uses the same error mapping as callGetProfileAPI.
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    String message2 = e.getMessage();
                    if (message2 == null) {
                        message = "There is an error";
                    } else {
                        message = message2;
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    errorCode = 999;
                }
                DetailSantriContract.InteractorOutput output = DetailSantriInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message response) {
                Intrinsics.checkNotNullParameter(response, "response");
                DetailSantriContract.InteractorOutput output = DetailSantriInteractor.this.getOutput();
                if (output != null) {
                    // The Message body is not read; any emitted item counts as success.
                    output.onSuccessGetAbsen();
                }
            }

            @Override
            public void onComplete() {
            }
        };
        getJemput.subscribe(resultObserver);
        disposable.add(resultObserver);
    }

    @Override
    public void callPengembalianAPI(Context context, PenjemputanRestModel restModel, String nis, String id_event, String id_kelas, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(restModel, "restModel");
        Intrinsics.checkNotNullParameter(nis, "nis");
        Intrinsics.checkNotNullParameter(id_event, "id_event");
        Intrinsics.checkNotNullParameter(id_kelas, "id_kelas");
        Intrinsics.checkNotNullParameter(value, "value");

        String token = appSession.getToken(context);
        CompositeDisposable disposable = this.disposable;
        Intrinsics.checkNotNull(token);
        // Same flow as callJemputAPI, against getPengembalian. Success goes through the same
        // onSuccessGetAbsen callback, so the output cannot tell the two actions apart from the
        // callback alone.
        Observable<Message> getPengembalian = restModel.getPengembalian(token, nis, id_event, id_kelas, value);
        final DisposableObserver<Message> resultObserver = new DisposableObserver<Message>() {
            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                e.printStackTrace();
                int errorCode;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    String message2 = e.getMessage();
                    if (message2 == null) {
                        message = "There is an error";
                    } else {
                        message = message2;
                    }
                } else {
                    message = String.valueOf(e.getMessage());
                    errorCode = 999;
                }
                DetailSantriContract.InteractorOutput output = DetailSantriInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Message response) {
                Intrinsics.checkNotNullParameter(response, "response");
                DetailSantriContract.InteractorOutput output = DetailSantriInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetAbsen();
                }
            }

            @Override
            public void onComplete() {
            }
        };
        getPengembalian.subscribe(resultObserver);
        disposable.add(resultObserver);
    }

    @Override
    public String getToken(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String token = this.appSession.getToken(context);
        // Throws if the session returns null, so callers always get a non-null token.
        Intrinsics.checkNotNull(token);
        return token;
    }

    @Override
    public void onDestroy() {
        // Cancels every observer added so far. Later additions are disposed at once unless
        // onRestartDisposable installs a new container.
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // The field now holds whatever disposeAndRecreate returns, and later calls add their
        // observers to it.
        this.disposable = AppUtils.disposeAndRecreate(this.disposable);
    }
}
