/*
 * Declares the Retrofit GET endpoints of the dormitory screens. Each has one public method that
 * passes the raw response through the inherited unwrap, so callers receive a stream of the bare
 * list. Every call sends the session token as the Authorization header. Endpoints under
 * penjemputan take the event id, the kelas and kamar lists take id_asrama, and makan/gedung takes
 * awal and akhir and answers with Makan records instead of Asrama.
 */
package id.ralrivik.android.models.asrama;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Backend calls of the dormitory screens.
 */
public class AsramaRestModel extends RestModel<AsramaRestModel.Api> {

    public interface Api {
        @GET("penjemputan/gedung")
        Observable<RestResponse<List<Asrama>>> getGedung(@Header("Authorization") String token, @Query("id_event") String id_event);

        /**
         * Retrofit leaves out a query parameter whose value is null, so a null id_asrama is not
         * sent at all.
         */
        @GET("penjemputan/kelas")
        Observable<RestResponse<List<Asrama>>> getKelas(@Header("Authorization") String token, @Query("id_event") String id_event, @Query("id_asrama") String id_asrama);
        /**
         * Needs only the token; the pairs below follow the same pattern, a top-level list by token
         * and a narrower list by id_asrama.
         */
        @GET("tabungan/gedung")
        Observable<RestResponse<List<Asrama>>> getGedungTabungan(@Header("Authorization") String token);

        @GET("tabungan/kamar")
        Observable<RestResponse<List<Asrama>>> getKamarTabungan(@Header("Authorization") String token, @Query("id_asrama") String id_asrama);

        @GET("laporan/gedung")
        Observable<RestResponse<List<Asrama>>> getLaporanGedung(@Header("Authorization") String token);

        @GET("laporan/kelas")
        Observable<RestResponse<List<Asrama>>> getLaporanKelas(@Header("Authorization") String token, @Query("id_asrama") String id_asrama);
        @GET("asrama/gedung")
        Observable<RestResponse<List<Asrama>>> getGedungAsrama(@Header("Authorization") String token);

        /**
         * Although named just get, this is the asrama/kamar list for one id_asrama.
         */
        @GET("asrama/kamar")
        Observable<RestResponse<List<Asrama>>> get(@Header("Authorization") String token, @Query("id_asrama") String id_asrama);

        /**
         * Makan is resolved from this package, so it needs no import.
         */
        @GET("makan/gedung")
        Observable<RestResponse<List<Makan>>> getGedungMakan(@Header("Authorization") String token, @Query("awal") String awal, @Query("akhir") String akhir);
    }

    public AsramaRestModel(Context context) {
        super(context, Api.class);
    }

    /**
     * Each wrapper only forwards its arguments and unwraps the result, adding no defaults or
     * checks.
     */
    public Observable<List<Asrama>> getGedung(String token, String id_event) {
        return unwrap(getRestInterface().getGedung(token, id_event));
    }

    public Observable<List<Asrama>> getKelas(String token, String id_event, String id_asrama) {
        return unwrap(getRestInterface().getKelas(token, id_event, id_asrama));
    }

    public Observable<List<Asrama>> getGedungTabungan(String token) {
        return unwrap(getRestInterface().getGedungTabungan(token));
    }

    public Observable<List<Asrama>> getKamarTabungan(String token, String id_asrama) {
        return unwrap(getRestInterface().getKamarTabungan(token, id_asrama));
    }

    public Observable<List<Asrama>> getLaporanGedung(String token) {
        return unwrap(getRestInterface().getLaporanGedung(token));
    }

    public Observable<List<Asrama>> getLaporanKelas(String token, String id_asrama) {
        return unwrap(getRestInterface().getLaporanKelas(token, id_asrama));
    }

    public Observable<List<Asrama>> getGedungAsrama(String token) {
        return unwrap(getRestInterface().getGedungAsrama(token));
    }

    public Observable<List<Asrama>> get(String token, String id_asrama) {
        return unwrap(getRestInterface().get(token, id_asrama));
    }

    public Observable<List<Makan>> getGedungMakan(String token, String awal, String akhir) {
        return unwrap(getRestInterface().getGedungMakan(token, awal, akhir));
    }
}
