/*
 * Runs the screen's three network requests (adding a product, loading categories and searching by
 * barcode) and routes each outcome to the InteractorOutput. Each call reads the session token,
 * subscribes a DisposableObserver to the REST model's observable and keeps that observer in a
 * shared CompositeDisposable, so onDestroy can cancel every request still running. On success the
 * emitted list is passed straight through, and all three calls turn errors into a code and message
 * the same way. Every callback checks the output for null, so setOutput(null) makes late results
 * be dropped.
 */
package id.ralrivik.android.feature.pengadaan.add;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.alokasi.Alokasi;
import id.ralrivik.android.models.alokasi.AlokasiRestModel;
import id.ralrivik.android.models.cart.CartRestModel;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.models.product.ProductRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;

public final class AddInteractor implements AddContract.Interactor {
    /**
     * Replaced by onRestartDisposable, because a disposed CompositeDisposable immediately disposes
     * anything added to it later.
     */
    private CompositeDisposable disposable;
    private AddContract.InteractorOutput output;
    private final AppSession appSession;

    public AddInteractor(AddContract.InteractorOutput output) {
        this.output = output;
        this.disposable = new CompositeDisposable();
        this.appSession = new AppSession();
    }

    public final AddContract.InteractorOutput getOutput() {
        return output;
    }

    public final void setOutput(AddContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void onRestartDisposable() {
        // dispose the running calls and start with a fresh container
        disposable.dispose();
        disposable = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        // After this, new requests are cancelled as soon as they are added, unless
        // onRestartDisposable runs first.
        disposable.dispose();
    }

    @Override
    public void callAddAPI(Context mContext, CartRestModel rest, String name, String unit, String sell, String alertstock, String stok, String code, String aktive, String image) {
        // The token is read on each call, so a session change between calls is picked up.
        String token = appSession.getToken(mContext);
        DisposableObserver<List<Product>> observer = new DisposableObserver<List<Product>>() {
            @Override
            public void onNext(List<Product> response) {
                if (output != null) output.onSuccessAdd(response);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                int errorCode;
                String message;
                // A RestException carries its own error code, and a missing message falls back to
                // a generic text.
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage() != null ? e.getMessage() : "There is an error";
                } else {
                    // Any other failure is reported with code 999, and String.valueOf turns a null
                    // message into the text "null" rather than failing.
                    errorCode = 999;
                    message = String.valueOf(e.getMessage());
                }

                if (output != null) output.onFailedAPI(errorCode, message);
            }

            // Nothing to do here, because the result already arrived in onNext.
            @Override
            public void onComplete() {
            }
        };
        // subscribeWith returns the same observer, which is then registered so onDestroy or
        // onRestartDisposable can cancel it.
        rest.addProduct(token, name, unit, sell, alertstock, stok, code, aktive, image).subscribeWith(observer);
        disposable.add(observer);
    }

    @Override
    public void callGetCategoriesAPI(Context mContext, AlokasiRestModel model) {

        String token = appSession.getToken(mContext);
        DisposableObserver<List<Alokasi>> observer = new DisposableObserver<List<Alokasi>>() {
            @Override
            public void onNext(List<Alokasi> response) {
                if (output != null) output.onSuccessGetCategories(response);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                int errorCode;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage() != null ? e.getMessage() : "There is an error";
                } else {
                    errorCode = 999;
                    message = String.valueOf(e.getMessage());
                }

                if (output != null) output.onFailedAPI(errorCode, message);
            }

            @Override
            public void onComplete() {
            }
        };
        // Same pattern as callAddAPI; only the request and the success callback differ.
        model.get(token).subscribeWith(observer);
        disposable.add(observer);
    }

    @Override
    public void callSearchByBarcodeAPI(Context mContext, ProductRestModel model, String search) {
        String token = appSession.getToken(mContext);
        DisposableObserver<List<Product>> observer = new DisposableObserver<List<Product>>() {
            @Override
            public void onNext(List<Product> response) {
                if (output != null) output.onSuccessSearchByBarcode(response);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                int errorCode;
                String message;
                if (e instanceof RestException) {
                    errorCode = ((RestException) e).getErrorCode();
                    message = e.getMessage() != null ? e.getMessage() : "There is an error";
                } else {
                    errorCode = 999;
                    message = String.valueOf(e.getMessage());
                }

                if (output != null) output.onFailedAPI(errorCode, message);
            }

            @Override
            public void onComplete() {
            }
        };
        // The search text is sent unchanged, and an empty result list is left for the output to
        // handle.
        model.searchProcurement(token, search).subscribeWith(observer);
        disposable.add(observer);
    }
}
