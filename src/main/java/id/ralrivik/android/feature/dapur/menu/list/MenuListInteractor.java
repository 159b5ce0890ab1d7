/*
 * Runs the menu list's product requests with the session token and routes each result to a
 * matching InteractorOutput callback through one shared subscribe helper. Only the full menu fetch
 * also rewrites the local product store: it clears the store and inserts every product before the
 * presenter is told. All subscriptions live in one CompositeDisposable, which onDestroy disposes
 * and onRestartDisposable replaces.
 */
package id.ralrivik.android.feature.dapur.menu.list;

import android.content.Context;

import java.util.List;
import java.util.Objects;

import app.util.AppUtils;
import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.models.product.ProductRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.sqlite.DataManager;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * The menu list's backend calls for the signed-in user. The full list, once loaded, is also kept
 * in the offline store, which the presenter reads when there is no network.
 */
public final class MenuListInteractor implements MenuListContract.Interactor {
    private final MenuListContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    /**
     * Not final because onRestartDisposable swaps in the instance returned by
     * AppUtils.disposeAndRecreate.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    public MenuListInteractor(MenuListContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetProductsAPI(Context context, ProductRestModel modelRest) {
        DataManager db = new DataManager(context);
        // doOnNext runs before the observer's onNext, so the store already holds the new list when
        // onSuccessGetProducts fires. An exception thrown by the store is passed downstream to
        // onError and reported like a failed request.
        subscribe(modelRest.getMenu(token(context)).doOnNext(list -> {
            db.clearProductAll();
            for (Product product : list) db.addProduct(product);
        }), output::onSuccessGetProducts);
    }

    @Override
    public void callSearchProductAPI(Context context, ProductRestModel modelRest, String query) {
        subscribe(modelRest.searchMenu(token(context), query), output::onSuccessGetProducts);
    }

    @Override
    public void callSortProductsAPI(Context context, ProductRestModel modelRest) {
        subscribe(modelRest.sortMenu(token(context)), output::onSuccessSort);
    }

    @Override
    public void callSearchByBarcodeAPI(Context context, ProductRestModel modelRest, String barcodeText) {
        subscribe(modelRest.searchByBarcode(token(context), barcodeText), output::onSuccessByBarcode);
    }

    @Override
    public void callDeleteProductAPI(Context context, ProductRestModel modelRest, String productId) {
        // Deletion answers with a Message, and only its text is passed on.
        subscribe(modelRest.deleteMenu(token(context), productId), (Message m) -> output.onSuccessDeleteProduct(m.getMessage()));
    }

    private String token(Context context) {
        // Throws NullPointerException synchronously when no token is stored, before the request is
        // built. That case is not turned into onFailedAPI.
        return Objects.requireNonNull(appSession.getToken(context));
    }

    private <T> void subscribe(Observable<T> request, io.reactivex.functions.Consumer<T> onSuccess) {
        disposable.add(request.subscribeWith(new DisposableObserver<T>() {
            @Override
            public void onNext(T data) {
                // An exception thrown by the output callback is routed into this observer's own
                // onError instead of escaping the stream. It then reaches the screen as code 999
                // with its message, unless it is a RestException, which keeps its code.
                try {
                    onSuccess.accept(data);
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A backend error keeps its code; anything else is reported as 999.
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

    @Override
    public void onRestartDisposable() {
        disposable = AppUtils.disposeAndRecreate(disposable);
    }
}
