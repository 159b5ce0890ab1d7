/*
 * Sends the purchases screen's three requests with the session token: the purchase list, the
 * material list and a new purchase. Each goes through one subscribe helper, which forwards results
 * to the matching InteractorOutput callback and turns any failure into a code and message. The
 * subscriptions share one CompositeDisposable that onDestroy disposes.
 */
package id.ralrivik.android.feature.dapur.purchaseMaterial.main;

import android.content.Context;

import java.util.Objects;

import id.ralrivik.android.models.rawMaterial.RawMaterialRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

/**
 * The purchases screen's backend calls for the signed-in user.
 */
public final class PurchaseMaterialInteractor implements PurchaseMaterialContract.Interactor {
    private final PurchaseMaterialContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();

    public PurchaseMaterialInteractor(PurchaseMaterialContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetPurchasesAPI(Context context, RawMaterialRestModel model) {
        subscribe(model.getPurchases(token(context)), output::onSuccessGetData);
    }

    @Override
    public void callGetRawMaterialAPI(Context context, RawMaterialRestModel model) {
        subscribe(model.getRawMaterial(token(context), ""), output::onSuccessGetMaterials);
    }

    @Override
    public void callAddPurchaseAPI(Context context, RawMaterialRestModel model, String id, String amount, String price) {
        // The backend answers a new purchase with a Message, and only its text reaches
        // onSuccessAdd.
        subscribe(model.addPurchase(token(context), id, amount, price), message -> output.onSuccessAdd(message.getMessage()));
    }

    private String token(Context context) {
        // Throws NullPointerException on the caller's thread when no token is stored, so that case
        // never reaches onFailedAPI.
        return Objects.requireNonNull(appSession.getToken(context));
    }

    private <T> void subscribe(Observable<T> request, Consumer<T> onSuccess) {
        disposable.add(request.subscribeWith(new DisposableObserver<T>() {
            @Override
            public void onNext(T data) {
                try {
                    onSuccess.accept(data);
                } catch (Exception e) {
                    // A callback that throws is reported through this observer's onError, like a
                    // failed request.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // For example, a RestException without a message gives its own code and a fixed
                // text. An IOException with a null message gives 999 and the text "null".
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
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
