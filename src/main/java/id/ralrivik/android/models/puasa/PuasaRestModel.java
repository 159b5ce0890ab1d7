/*
 * Fetches the fasting kinds from puasa/jenis, with the token sent as the Authorization header.
 * jenisPuasa forwards through getRestInterface and unwrap, which turns the RestResponse stream
 * into a stream of List<Puasa>.
 */
package id.ralrivik.android.models.puasa;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Backend calls of the fasting screens.
 */
public class PuasaRestModel extends RestModel<PuasaRestModel.Api> {

    public interface Api {
        @GET("puasa/jenis")
        Observable<RestResponse<List<Puasa>>> jenisPuasa(@Header("Authorization") String token);
    }

    public PuasaRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Puasa>> jenisPuasa(String token) {
        return unwrap(getRestInterface().jenisPuasa(token));
    }
}
