/*
 * Fetches the units of measure matching a search text; RestModel unwraps the answer into the list
 * or a RestException.
 */
package id.ralrivik.android.models.unit;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Backend calls for the units of measure.
 */
public class UnitRestModel extends RestModel<UnitRestModel.Api> {

    public interface Api {
        /**
         * Retrofit omits a null search from the query, so the request then carries only the token.
         */
        @GET("unit")
        Observable<RestResponse<List<Unit>>> getUnit(@Header("Authorization") String token, @Query("search") String search);
    }

    public UnitRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Unit>> getUnit(String token, String search) {
        return unwrap(getRestInterface().getUnit(token, search));
    }
}
