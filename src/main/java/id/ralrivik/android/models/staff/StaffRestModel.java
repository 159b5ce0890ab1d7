package id.ralrivik.android.models.staff;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Backend calls of the Staff screens.
 */
public class StaffRestModel extends RestModel<StaffRestModel.Api> {

    public interface Api {
        @GET("pegawai")
        Observable<RestResponse<List<Staff>>> getPegawai(@Header("Authorization") String token, @Query("search") String search);
    }

    public StaffRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Staff>> getPegawai(String token, String search) {
        return unwrap(getRestInterface().getPegawai(token, search));
    }
}
