/*
 * Declares two Retrofit GET endpoints that both return Alokasi lists. Each is exposed as a stream
 * of the bare list by passing the raw response through the inherited unwrap.
 */
package id.ralrivik.android.models.alokasi;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Backend calls for the allocations of procurement requests and the product categories.
 */
public class AlokasiRestModel extends RestModel<AlokasiRestModel.Api> {

    public interface Api {
        @GET("pengadaan/alokasi")
        Observable<RestResponse<List<Alokasi>>> getJenis(@Header("Authorization") String token);

        /**
         * The kategori endpoint reuses the Alokasi shape, so its items also arrive as id and name
         * pairs.
         */
        @GET("pengadaan/kategori")
        Observable<RestResponse<List<Alokasi>>> get(@Header("Authorization") String token);
    }

    public AlokasiRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Alokasi>> getJenis(String token) {
        return unwrap(getRestInterface().getJenis(token));
    }

    public Observable<List<Alokasi>> get(String token) {
        return unwrap(getRestInterface().get(token));
    }
}
