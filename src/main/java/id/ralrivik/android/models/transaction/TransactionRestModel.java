package id.ralrivik.android.models.transaction;

import android.content.Context;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import java.util.List;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Backend calls of the Transaction screens.
 */
public class TransactionRestModel extends RestModel<TransactionRestModel.Api> {

    public interface Api {
        @GET("masak")
        Observable<RestResponse<List<Transaction>>> getMasak(@Header("Authorization") String token);

        @GET("masak/detail")
        Observable<RestResponse<DetailTransaction>> getDetailMasak(@Header("Authorization") String token, @Query("no_invoice") String id);
    }

    public TransactionRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Transaction>> getMasak(String token) {
        return unwrap(getRestInterface().getMasak(token));
    }

    public Observable<DetailTransaction> getDetailMasak(String token, String id) {
        return unwrap(getRestInterface().getDetailMasak(token, id));
    }
}
