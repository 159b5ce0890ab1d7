/*
 * Reads and writes grades through one Retrofit interface: the list of assessment types, a class's
 * scores for a subject and type, one student's entries, and adding an entry. Each public method
 * forwards its arguments unchanged to the Api and passes the result through unwrap, so callers get
 * the payload rather than RestResponse. The class, subject and type ids tie the calls together:
 * the ids used to list a class's scores are passed again, with a nis, to fetch one student's
 * entries or to add a new one.
 */
package id.ralrivik.android.models.nilai;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.models.Message;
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
 * Backend calls of the grades: the assessment types, a class's scores and one student's grade
 * entries.
 */
public class NilaiRestModel extends RestModel<NilaiRestModel.Api> {

    public interface Api {
        @GET("nilai/jenis")
        Observable<RestResponse<List<TypeNilai>>> getTypeNilai(@Header("Authorization") String token);

        @GET("nilai")
        Observable<RestResponse<List<Nilai>>> getNilai(@Header("Authorization") String token, @Query("id_kelas") String id_kelas, @Query("id_mapel") String id_mapel, @Query("id_jenis_penilaian") String id_jenis_penilaian);

        /**
         * This uses the same filter as getNilai plus the student's nis, and Retrofit leaves a null
         * one out of the query.
         */
        @GET("nilai/santri")
        Observable<RestResponse<List<Nilai>>> getDetailNilaiSantri(@Header("Authorization") String token, @Query("id_kelas") String id_kelas, @Query("id_mapel") String id_mapel, @Query("nis") String nis, @Query("id_jenis_penilaian") String id_jenis_penilaian);

        /**
         * The grade goes as text in the nilai field, for example "85", with its date and note as
         * further form fields.
         */
        @FormUrlEncoded
        @POST("nilai")
        Observable<RestResponse<Message>> addNilai(@Header("Authorization") String token, @Field("id_kelas") String id_kelas, @Field("id_mapel") String id_mapel, @Field("nilai") String nilai, @Field("date") String date, @Field("nis") String nis, @Field("note") String note, @Field("id_jenis_penilaian") String id_jenis_penilaian);
    }

    public NilaiRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<TypeNilai>> getTypeNilai(String token) {
        return unwrap(getRestInterface().getTypeNilai(token));
    }

    public Observable<List<Nilai>> getNilai(String token, String id_kelas, String id_mapel, String id_jenis_penilaian) {
        return unwrap(getRestInterface().getNilai(token, id_kelas, id_mapel, id_jenis_penilaian));
    }

    public Observable<List<Nilai>> getDetailNilaiSantri(String token, String id_kelas, String id_mapel, String nis, String id_jenis_penilaian) {
        return unwrap(getRestInterface().getDetailNilaiSantri(token, id_kelas, id_mapel, nis, id_jenis_penilaian));
    }

    public Observable<Message> addNilai(String token, String id_kelas, String id_mapel, String nilai, String date, String nis, String note, String id_jenis_penilaian) {
        return unwrap(getRestInterface().addNilai(token, id_kelas, id_mapel, nilai, date, nis, note, id_jenis_penilaian));
    }
}
