/*
 * Runs the attendance-list and barcode-search requests through TahfidzRestModel with the session
 * token and forwards each result to the InteractorOutput. Each call subscribes a
 * DisposableObserver and adds it to a shared CompositeDisposable, so onDestroy can cancel every
 * request still running. Both calls map errors the same way: a RestException keeps its code and
 * message, any other error gets code 999. The output can be replaced or set to null through
 * setOutput; a null output makes results be dropped.
 */
package id.ralrivik.android.feature.tahfidz.absensiTahfidz.list;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListAbsensiTahfidzInteractor
        implements ListAbsensiTahfidzContract.Interactor {
    private ListAbsensiTahfidzContract.InteractorOutput output;
    /**
     * Holds every active request; replaced by onRestartDisposable and ended by onDestroy.
     */
    private CompositeDisposable disposable;
    private final AppSession appSession;

    public final ListAbsensiTahfidzContract.InteractorOutput getOutput() {
        return this.output;
    }

    public final void setOutput(ListAbsensiTahfidzContract.InteractorOutput output) {
        this.output = output;
    }

    public ListAbsensiTahfidzInteractor(ListAbsensiTahfidzContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void onRestartDisposable() {
        // The old container is ended through dispose() and swapped for a new one, so calls made
        // afterwards register on the new instance.
        this.disposable.dispose();
        // A new container accepts later subscriptions; a disposed CompositeDisposable would
        // dispose each one as it is added.
        this.disposable = new CompositeDisposable();
    }

    @Override
    public void callGetDataAPI(Context context, TahfidzRestModel restModel, String awal, String akhir) {
        // A missing token makes requireNonNull throw before any request is built.
        String token = this.appSession.getToken(context);
        Objects.requireNonNull(token);
        Observable<List<Tahfidz>> absensiResult = restModel.getAbsensidate(token, awal, akhir);

        DisposableObserver<List<Tahfidz>> resultObserver = new DisposableObserver<List<Tahfidz>>() {
            @Override
            public void onNext(List<Tahfidz> response) {
                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) output.onSuccessGetData(response);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                // 999 marks an error that is not a RestException, which matches none of the
                // special codes the activity routes on.
                int errorCode = 999;
                String errorMessage = "";
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    String message = e.getMessage();
                    errorMessage = (message == null) ? "There is an error" : message;
                } else {
                    // String.valueOf turns a null message into the text "null" here, unlike the
                    // RestException branch, which falls back to "There is an error".
                    errorMessage = String.valueOf(e.getMessage());
                }

                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) output.onFailedAPI(errorCode, errorMessage);
            }
        };

        // Subscription starts the request; adding the observer afterwards lets onDestroy or
        // onRestartDisposable cancel it.
        absensiResult.subscribeWith(resultObserver);
        this.disposable.add(resultObserver);
    }

    @Override
    public void callSearchByBarcodeAPI(Context context, TahfidzRestModel restModel, String search, String id) {
        String token = this.appSession.getToken(context);
        Objects.requireNonNull(token);
        // The result carries a Message whose text is forwarded as the success message.
        Observable<Message> searchResult = restModel.searchByBarcode(token, search, id);
        DisposableObserver<Message> resultObserver = new DisposableObserver<Message>() {
            @Override
            public void onNext(Message response) {
                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) output.onSuccessByBarcode(response.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                int errorCode = 999;
                String errorMessage = "";
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    String message = e.getMessage();
                    errorMessage = (message == null) ? "There is an error" : message;
                } else {
                    errorMessage = String.valueOf(e.getMessage());
                }

                ListAbsensiTahfidzContract.InteractorOutput output = ListAbsensiTahfidzInteractor.this.getOutput();
                if (output != null) output.onFailedAPI(errorCode, errorMessage);
            }
        };

        searchResult.subscribeWith(resultObserver);
        this.disposable.add(resultObserver);
    }

    @Override
    public void onDestroy() {
        // Cancels running requests; calls made after this are disposed as soon as they are added
        // unless onRestartDisposable runs first.
        this.disposable.dispose();
    }
}
