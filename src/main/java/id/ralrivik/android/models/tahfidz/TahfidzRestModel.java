package id.ralrivik.android.models.tahfidz;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.models.Message;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Backend calls of the tahfidz screens.
 */
public class TahfidzRestModel extends RestModel<TahfidzRestModel.Api> {

    public interface Api {
        @GET("tahfidz/jenis")
        Observable<RestResponse<List<Tahfidz>>> getJenisHafalan(@Header("Authorization") String token, @Query("search") String search);

        @GET("kepengasuhan/type")
        Observable<RestResponse<List<Tahfidz>>> typeKepengasuhan(@Header("Authorization") String token);

        @GET("kepengasuhan/penilaian")
        Observable<RestResponse<List<Tahfidz>>> getKepengasuhanPenilaian(@Header("Authorization") String token, @Query("awal") String awal, @Query("akhir") String akhir);

        @GET("kepengasuhan/penilaian/detail")
        Observable<RestResponse<List<Tahfidz>>> getPenilaianKepengasuhan(@Header("Authorization") String token, @Query("id_tahfidz") String id);

        @FormUrlEncoded
        @POST("kepengasuhan/penilaian/add")
        Observable<RestResponse<Message>> addPenilaianKepengasuhan(@Header("Authorization") String token, @Field("id_jenis") String id_jenis, @Field("nilai") String nilai, @Field("nis") String nis, @Field("id_kelas") String id_kelas, @Field("detail") String detail);

        @FormUrlEncoded
        @POST("kepengasuhan/penilaian/edit")
        Observable<RestResponse<Message>> editPenilaianKepengasuhan(@Header("Authorization") String token, @Field("id_tahfidz") String id, @Field("id_jenis") String id_jenis, @Field("nilai") String nilai, @Field("detail") String detail);

        @FormUrlEncoded
        @POST("kepengasuhan/penilaian/delete")
        Observable<RestResponse<Message>> getPenilaianKepengasuhanDelete(@Header("Authorization") String token, @Field("awal") String awal, @Field("akhir") String akhir, @Field("id_tahfidz") String id);

        @FormUrlEncoded
        @POST("kepengasuhan/penilaian/aprove")
        Observable<RestResponse<Message>> aprovePenilaianKepengasuhan(@Header("Authorization") String token, @Field("id_tahfidz") String id, @Field("value") String value, @Field("alasan") String alasan);
    }

    public TahfidzRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Tahfidz>> getJenisHafalan(String token, String search) {
        return unwrap(getRestInterface().getJenisHafalan(token, search));
    }

    public Observable<List<Tahfidz>> typeKepengasuhan(String token) {
        return unwrap(getRestInterface().typeKepengasuhan(token));
    }

    public Observable<List<Tahfidz>> getKepengasuhanPenilaian(String token, String awal, String akhir) {
        return unwrap(getRestInterface().getKepengasuhanPenilaian(token, awal, akhir));
    }

    public Observable<List<Tahfidz>> getPenilaianKepengasuhan(String token, String id) {
        return unwrap(getRestInterface().getPenilaianKepengasuhan(token, id));
    }

    public Observable<Message> addPenilaianKepengasuhan(String token, String id_jenis, String nilai, String nis, String id_kelas, String detail) {
        return unwrap(getRestInterface().addPenilaianKepengasuhan(token, id_jenis, nilai, nis, id_kelas, detail));
    }

    public Observable<Message> editPenilaianKepengasuhan(String token, String id, String id_jenis, String nilai, String detail) {
        return unwrap(getRestInterface().editPenilaianKepengasuhan(token, id, id_jenis, nilai, detail));
    }

    public Observable<Message> getPenilaianKepengasuhanDelete(String token, String awal, String akhir, String id) {
        return unwrap(getRestInterface().getPenilaianKepengasuhanDelete(token, awal, akhir, id));
    }

    public Observable<Message> aprovePenilaianKepengasuhan(String token, String id, String value, String alasan) {
        return unwrap(getRestInterface().aprovePenilaianKepengasuhan(token, id, value, alasan));
    }
}
