package id.ralrivik.android.models.siswa;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.rapor.Rapor;
import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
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

        @GET("siswa/jadwal")
        Observable<RestResponse<List<Siswa>>> getJadwal(@Header("Authorization") String token, @Query("id_kelas") String id_kelas, @Query("id_mapel") String id_mapel, @Query("id_timetable") String id_timetable);

        @FormUrlEncoded
        @POST("siswa/absen")
        Observable<RestResponse<Message>> getAbsen(@Header("Authorization") String token, @Field("nis") String nis, @Field("id_kelas") String id_kelas, @Field("id_mapel") String id_mapel, @Field("status") String status);

        @FormUrlEncoded
        @POST("siswa/absen-guru")
        Observable<RestResponse<Message>> getAbsenGuru(@Header("Authorization") String token, @Field("id_kelas") String id_kelas, @Field("id_mapel") String id_mapel, @Field("id_timetable") String id_timetable);

        @GET("siswa/kelas")
        Observable<RestResponse<List<Siswa>>> getKelas(@Header("Authorization") String token);

        @GET("siswa/rapor")
        Observable<RestResponse<List<Rapor>>> getSiswaKelas(@Header("Authorization") String token, @Query("id_kelas") String id_kelas, @Query("nis") String nis);

        @GET("laporan/absen")
        Observable<RestResponse<List<Siswa>>> getLaporanAbsen(@Header("Authorization") String token, @Query("id_kelas") String id_kelas);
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

    public Observable<List<Siswa>> getJadwal(String token, String id_kelas, String id_mapel, String id_timetable) {
        return unwrap(getRestInterface().getJadwal(token, id_kelas, id_mapel, id_timetable));
    }

    public Observable<Message> getAbsen(String token, String nis, String id_kelas, String id_mapel, String status) {
        return unwrap(getRestInterface().getAbsen(token, nis, id_kelas, id_mapel, status));
    }

    public Observable<Message> getAbsenGuru(String token, String id_kelas, String id_mapel, String id_timetable) {
        return unwrap(getRestInterface().getAbsenGuru(token, id_kelas, id_mapel, id_timetable));
    }

    public Observable<List<Siswa>> getKelas(String token) {
        return unwrap(getRestInterface().getKelas(token));
    }

    public Observable<List<Rapor>> getSiswaKelas(String token, String id_kelas, String nis) {
        return unwrap(getRestInterface().getSiswaKelas(token, id_kelas, nis));
    }

    public Observable<List<Siswa>> getLaporanAbsen(String token, String id_kelas) {
        return unwrap(getRestInterface().getLaporanAbsen(token, id_kelas));
    }
}
