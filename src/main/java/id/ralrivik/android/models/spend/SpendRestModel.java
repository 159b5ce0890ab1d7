/*
 * Wraps the two spending endpoints. Each public method calls the Retrofit Api interface handed to
 * the superclass and passes the result through unwrap, which turns Observable<RestResponse<T>>
 * into Observable<T>. With Retrofit's RxJava adapter, a request is sent only once the returned
 * Observable is subscribed.
 */
package id.ralrivik.android.models.spend;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Backend calls of the spending screens.
 */
public class SpendRestModel extends RestModel<SpendRestModel.Api> {

    public interface Api {
        @GET("pengeluaran")
        Observable<RestResponse<List<Spend>>> getSpend(@Header("Authorization") String token);

        /**
         * The spending entry goes as the form-encoded fields name and nominal; the token is sent
         * as the Authorization header exactly as given.
         */
        @FormUrlEncoded
        @POST("pengeluaran/add")
        Observable<RestResponse<Message>> addSpend(@Header("Authorization") String token, @Field("name") String name, @Field("nominal") String nominal);
    }

    public SpendRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Spend>> getSpend(String token) {
        return unwrap(getRestInterface().getSpend(token));
    }

    public Observable<Message> addSpend(String token, String name, String nominal) {
        return unwrap(getRestInterface().addSpend(token, name, nominal));
    }
}
