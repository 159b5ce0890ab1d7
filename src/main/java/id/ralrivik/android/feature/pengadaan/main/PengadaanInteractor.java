/*
 * Runs the network requests of the pengadaan screen and hands their results to an
 * InteractorOutput. Each call reads the session token from AppSession and subscribes an observer
 * that forwards a value to the matching success method and any error to onFailedAPI. Every
 * observer is kept in one CompositeDisposable. onDestroy disposes that container, cancelling
 * pending requests, and onRestartDisposable replaces it so new calls can run again. Results are
 * dropped while the output is null.
 */
package id.ralrivik.android.feature.pengadaan.main;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.alokasi.Alokasi;
import id.ralrivik.android.models.alokasi.AlokasiRestModel;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.models.product.ProductRestModel;
import id.ralrivik.android.models.transaction.Order;
import id.ralrivik.android.models.transaction.RequestTransaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class PengadaanInteractor implements PengadaanContract.Interactor {
    private final AppSession appSession;
    /**
     * Holds every request observer; onRestartDisposable replaces it, so it is not final.
     */
    private CompositeDisposable disposable;
    /**
     * setOutput can change it or set it to null; observers read it when a result arrives.
     */
    private PengadaanContract.InteractorOutput output;

    public PengadaanInteractor(PengadaanContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    @Override
    public void callGetProductsAPI(Context context, ProductRestModel restModel, String haveStok) {
        String token = this.appSession.getToken(context);
        CompositeDisposable compositeDisposable = this.disposable;
        // A missing session token throws NullPointerException before any request is made.
        java.util.Objects.requireNonNull(token);
        DisposableObserver<List<Product>> resultObserver = new DisposableObserver<List<Product>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                // 999 marks failures without a RestException code. The message is then
                // String.valueOf of the throwable's message, so a missing message becomes the text
                // "null".
                int errorCode = 999;
                String message = String.valueOf(throwable.getMessage());
                if (throwable instanceof RestException) {
                    errorCode = ((RestException) throwable).getErrorCode();
                    String message2 = throwable.getMessage();
                    // A RestException without a message gets a fixed fallback text instead.
                    message = message2 == null ? "There is an error" : message2;
                }
                PengadaanContract.InteractorOutput output = PengadaanInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(List<Product> response) {
                PengadaanContract.InteractorOutput output = PengadaanInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetProducts(response);
                }
            }
        };
        // subscribeWith returns the same observer, which goes into the container so dispose can
        // cancel the request.
        restModel.choose(token, "YES", haveStok, 1).subscribeWith(resultObserver);
        // If onDestroy already disposed the container, RxJava disposes the observer at once and
        // the result never arrives.
        compositeDisposable.add(resultObserver);
    }

    @Override
    public void callGetStoressAPI(Context context, AlokasiRestModel restModel) {
        String token = this.appSession.getToken(context);
        CompositeDisposable compositeDisposable = this.disposable;
        java.util.Objects.requireNonNull(token);
        // Same flow as callGetProductsAPI, but the list comes from getJenis and goes to
        // onSuccessGetJenis.
        DisposableObserver<List<Alokasi>> resultObserver = new DisposableObserver<List<Alokasi>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                int errorCode = 999;
                String message = String.valueOf(throwable.getMessage());
                if (throwable instanceof RestException) {
                    errorCode = ((RestException) throwable).getErrorCode();
                    String message2 = throwable.getMessage();
                    message = message2 == null ? "There is an error" : message2;
                }
                PengadaanContract.InteractorOutput output = PengadaanInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(List<Alokasi> response) {
                PengadaanContract.InteractorOutput output = PengadaanInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessGetJenis(response);
                }
            }
        };
        restModel.getJenis(token).subscribeWith(resultObserver);
        compositeDisposable.add(resultObserver);
    }

    @Override
    public void callOrderAPI(Context context, TransactionRestModel restModel, RequestTransaction req) {
        // The token travels inside the request via setKey, and unlike the other two calls it is
        // not null-checked first.
        req.setKey(this.appSession.getToken(context));
        CompositeDisposable compositeDisposable = this.disposable;
        DisposableObserver<Order> resultObserver = new DisposableObserver<Order>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                int errorCode = 999;
                String message = String.valueOf(throwable.getMessage());
                if (throwable instanceof RestException) {
                    errorCode = ((RestException) throwable).getErrorCode();
                    String message2 = throwable.getMessage();
                    message = message2 == null ? "There is an error" : message2;
                }
                PengadaanContract.InteractorOutput output = PengadaanInteractor.this.getOutput();
                if (output != null) {
                    output.onFailedAPI(errorCode, message);
                }
            }

            @Override
            public void onNext(Order response) {
                PengadaanContract.InteractorOutput output = PengadaanInteractor.this.getOutput();
                if (output != null) {
                    output.onSuccessOrder(response);
                }
            }
        };
        // The Order reply goes to onSuccessOrder; errors are mapped the same way as in the other
        // two calls.
        restModel.processPengadaan(req).subscribeWith(resultObserver);
        compositeDisposable.add(resultObserver);
    }

    public final PengadaanContract.InteractorOutput getOutput() {
        return this.output;
    }

    @Override
    public void onDestroy() {
        // Cancels all pending requests. Until onRestartDisposable swaps the container, anything
        // added later is disposed immediately.
        this.disposable.dispose();
    }

    @Override
    public void onRestartDisposable() {
        // Dispose pending calls and start with a fresh container
        this.disposable.dispose();
        // A disposed CompositeDisposable cannot hold new observers, hence the new instance.
        this.disposable = new CompositeDisposable();
    }

    /**
     * With null, requests still run but their results reach no one.
     */
    public final void setOutput(PengadaanContract.InteractorOutput interactorOutput) {
        this.output = interactorOutput;
    }
}
