package id.ralrivik.android.models.staff;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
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
 * Backend calls of the Staff screens.
 */
public class StaffRestModel extends RestModel<StaffRestModel.Api> {

    public interface Api {
        @GET("pegawai")
        Observable<RestResponse<List<Staff>>> getPegawai(@Header("Authorization") String token, @Query("search") String search);
        @GET("keluarga")
        Observable<RestResponse<List<Keluarga>>> getKeluarga(@Header("Authorization") String token);

        @GET("pendidikan")
        Observable<RestResponse<List<Pendidikan>>> getPendidikan(@Header("Authorization") String token);

        @GET("berkas")
        Observable<RestResponse<List<Berkas>>> getBerkas(@Header("Authorization") String token);

        @FormUrlEncoded
        @POST("fingerprint")
        Observable<RestResponse<Message>> registerFingerprint(@Header("Authorization") String token, @Field("template") String template);

        @FormUrlEncoded
        @POST("face")
        Observable<RestResponse<Message>> registerFace(@Header("Authorization") String token, @Field("photo") String photo);

        @GET("pegawai/location")
        Observable<RestResponse<Staff>> getLocation(@Header("Authorization") String token, @Query("key") String key);
    }

    public StaffRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Staff>> getPegawai(String token, String search) {
        return unwrap(getRestInterface().getPegawai(token, search));
    }

    public Observable<List<Keluarga>> getKeluarga(String token) {
        return unwrap(getRestInterface().getKeluarga(token));
    }

    public Observable<List<Pendidikan>> getPendidikan(String token) {
        return unwrap(getRestInterface().getPendidikan(token));
    }

    public Observable<List<Berkas>> getBerkas(String token) {
        return unwrap(getRestInterface().getBerkas(token));
    }

    public Observable<Message> registerFingerprint(String token, String template) {
        return unwrap(getRestInterface().registerFingerprint(token, template));
    }

    public Observable<Message> registerFace(String token, String photo) {
        return unwrap(getRestInterface().registerFace(token, photo));
    }

    public Observable<Staff> getLocation(String token, String key) {
        return unwrap(getRestInterface().getLocation(token, key));
    }
}
