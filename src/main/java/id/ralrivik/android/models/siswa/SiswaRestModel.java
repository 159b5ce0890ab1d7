package id.ralrivik.android.models.siswa;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Backend calls of the Siswa screens.
 */
public class SiswaRestModel extends RestModel<SiswaRestModel.Api> {

    public interface Api {
        @GET("siswa")
        Observable<RestResponse<List<Siswa>>> getSiswa(@Header("Authorization") String token, @Query("page") Integer page);

        @GET("siswa/search")
        Observable<RestResponse<List<Siswa>>> searchSiswa(@Header("Authorization") String token, @Query("search") String search);

        @GET("siswa/scan")
        Observable<RestResponse<List<Siswa>>> searchSiswaScan(@Header("Authorization") String token, @Query("code") String code);
    }

    public SiswaRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Siswa>> getSiswa(String token, Integer page) {
        return unwrap(getRestInterface().getSiswa(token, page));
    }

    public Observable<List<Siswa>> searchSiswa(String token, String search) {
        return unwrap(getRestInterface().searchSiswa(token, search));
    }

    public Observable<List<Siswa>> searchSiswaScan(String token, String code) {
        return unwrap(getRestInterface().searchSiswaScan(token, code));
    }
}
