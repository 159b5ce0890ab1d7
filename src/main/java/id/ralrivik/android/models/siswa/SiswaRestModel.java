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
import retrofit2.http.POST;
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
        @GET("tabungan/siswa")
        Observable<RestResponse<List<Siswa>>> getDataKeuangan(@Header("Authorization") String token, @Query("jenis") String jenis);

        @GET("tabungan/search")
        Observable<RestResponse<List<Siswa>>> getSantriTransaksiSearch(@Header("Authorization") String token, @Query("search") String search, @Query("jenis") String jenis);

        @FormUrlEncoded
        @POST("tabungan/transaksi")
        Observable<RestResponse<Message>> getTransaksiSantri(@Header("Authorization") String token, @Field("id_siswa") String id_siswa, @Field("jenis") String jenis, @Field("nominal") String transaksi, @Field("catatan") String catatan);

        @GET("tabungan/asrama")
        Observable<RestResponse<List<Siswa>>> getTabunganAsrama(@Header("Authorization") String token, @Query("id_asrama") String id_asrama);

        @FormUrlEncoded
        @POST("asrama/absen")
        Observable<RestResponse<Message>> getAbsenAsrama(@Header("Authorization") String token, @Field("nis") String nis, @Field("id_asrama") String id_asrama, @Field("status") String status);

        @FormUrlEncoded
        @POST("asrama/keamanan")
        Observable<RestResponse<Message>> getAbsenKeamanan(@Header("Authorization") String token, @Field("id_asrama") String id_asrama);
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

    public Observable<List<Siswa>> getDataKeuangan(String token, String jenis) {
        return unwrap(getRestInterface().getDataKeuangan(token, jenis));
    }

    public Observable<List<Siswa>> getSantriTransaksiSearch(String token, String search, String jenis) {
        return unwrap(getRestInterface().getSantriTransaksiSearch(token, search, jenis));
    }

    public Observable<Message> getTransaksiSantri(String token, String id_siswa, String jenis, String transaksi, String catatan) {
        return unwrap(getRestInterface().getTransaksiSantri(token, id_siswa, jenis, transaksi, catatan));
    }

    public Observable<List<Siswa>> getTabunganAsrama(String token, String id_asrama) {
        return unwrap(getRestInterface().getTabunganAsrama(token, id_asrama));
    }

    public Observable<Message> getAbsenAsrama(String token, String nis, String id_asrama, String status) {
        return unwrap(getRestInterface().getAbsenAsrama(token, nis, id_asrama, status));
    }

    public Observable<Message> getAbsenKeamanan(String token, String id_asrama) {
        return unwrap(getRestInterface().getAbsenKeamanan(token, id_asrama));
    }
}
