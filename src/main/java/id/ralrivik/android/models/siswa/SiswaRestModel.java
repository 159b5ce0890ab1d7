package id.ralrivik.android.models.siswa;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import id.ralrivik.android.models.Message;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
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

        @GET("tahfidz/halaqah")
        Observable<RestResponse<List<Siswa>>> getJadwalTahfidz(@Header("Authorization") String token, @Query("date") String date, @Query("waktu") String waktu);

        @FormUrlEncoded
        @POST("tahfidz/halaqah/absen")
        Observable<RestResponse<Message>> getAbsenTahfidz(@Header("Authorization") String token, @Field("nis") String nis, @Field("id_kelas") String id_kelas, @Field("status") String status, @Field("date") String date, @Field("waktu") String waktu);

        @FormUrlEncoded
        @POST("tahfidz/halaqah/santri")
        Observable<RestResponse<Message>> getSantriTahfidz(@Header("Authorization") String token, @Field("nis") String nis, @Field("id_kelas") String id_kelas);

        @FormUrlEncoded
        @POST("tahfidz/halaqah/pengampu")
        Observable<RestResponse<Message>> getAbsenPengampu(@Header("Authorization") String token, @Field("date") String date, @Field("waktu") String waktu);

        @FormUrlEncoded
        @POST("tahfidz/halaqah/delete")
        Observable<RestResponse<Message>> getDeleteHalaqah(@Header("Authorization") String token, @Field("nis") String nis, @Field("id_kelas") String id_kelas);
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

    public Observable<List<Siswa>> getJadwalTahfidz(String token, String date, String waktu) {
        return unwrap(getRestInterface().getJadwalTahfidz(token, date, waktu));
    }

    public Observable<Message> getAbsenTahfidz(String token, String nis, String id_kelas, String status, String date, String waktu) {
        return unwrap(getRestInterface().getAbsenTahfidz(token, nis, id_kelas, status, date, waktu));
    }

    public Observable<Message> getSantriTahfidz(String token, String nis, String id_kelas) {
        return unwrap(getRestInterface().getSantriTahfidz(token, nis, id_kelas));
    }

    public Observable<Message> getAbsenPengampu(String token, String date, String waktu) {
        return unwrap(getRestInterface().getAbsenPengampu(token, date, waktu));
    }

    public Observable<Message> getDeleteHalaqah(String token, String nis, String id_kelas) {
        return unwrap(getRestInterface().getDeleteHalaqah(token, nis, id_kelas));
    }
}
