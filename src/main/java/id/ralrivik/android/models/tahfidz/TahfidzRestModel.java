package id.ralrivik.android.models.tahfidz;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Backend calls of the tahfidz screens.
 */
public class TahfidzRestModel extends RestModel<TahfidzRestModel.Api> {

    public interface Api {
        @GET("tahfidz/jenis")
        Observable<RestResponse<List<Tahfidz>>> getJenisHafalan(@Header("Authorization") String token, @Query("search") String search);
    }

    public TahfidzRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Tahfidz>> getJenisHafalan(String token, String search) {
        return unwrap(getRestInterface().getJenisHafalan(token, search));
    }
}
