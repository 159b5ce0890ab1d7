package id.ralrivik.android.rest;

import android.content.Context;

import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of every RestModel: holds the Retrofit interface T and turns an answer's envelope into its
 * data, or into a RestException carrying the envelope's status and message.
 */
public abstract class RestModel<T> {
    private final T restInterface;

    protected RestModel(Context context, Class<T> api) {
        this.restInterface = RestClient.create(context).create(api);
    }

    public T getRestInterface() {
        return restInterface;
    }

    protected static <D> Observable<D> unwrap(Observable<RestResponse<D>> request) {
        return request.subscribeOn(Schedulers.io())
                .map(response -> {
                    if (response.getStatus() != 200) {
                        throw new RestException(response.getStatus(), response.getMessage());
                    }
                    return response.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
