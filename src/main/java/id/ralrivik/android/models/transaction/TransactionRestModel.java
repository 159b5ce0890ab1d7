package id.ralrivik.android.models.transaction;

import android.content.Context;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import java.util.List;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Backend calls of the Transaction screens.
 */
public class TransactionRestModel extends RestModel<TransactionRestModel.Api> {

    public interface Api {
        @GET("masak")
        Observable<RestResponse<List<Transaction>>> getMasak(@Header("Authorization") String token);
    }

    public TransactionRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Transaction>> getMasak(String token) {
        return unwrap(getRestInterface().getMasak(token));
    }
}
