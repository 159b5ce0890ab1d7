/*
 * Wraps four backend calls of the teaching schedule behind one Retrofit interface: the user's
 * slots, one slot's recap, posting that slot's journal, and the subjects for an assessment type.
 * Each public method forwards its arguments unchanged to the matching Api method and passes the
 * result through unwrap, so callers get the payload type instead of RestResponse. Reads are GETs
 * with query parameters, and the journal is a form-encoded POST answered by a Message.
 */
package id.ralrivik.android.models.jadwal;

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
 * Backend calls of the teaching schedule, the lesson journal and the subjects to grade.
 */
public class JadwalRestModel extends RestModel<JadwalRestModel.Api> {

    public interface Api {
        @GET("jadwal")
        Observable<RestResponse<List<Jadwal>>> get(@Header("Authorization") String token);

        /**
         * Together the three ids pick one slot, and Retrofit leaves a null one out of the query
         * string.
         */
        @GET("jadwal/rekap")
        Observable<RestResponse<List<Jadwal>>> getJadwal(@Header("Authorization") String token, @Query("id_kelas") String id_kelas, @Query("id_mapel") String id_mapel, @Query("id_timetable") String id_timetable);

        /**
         * bab and detail go in the request body as form fields, and the same ids as in the recap
         * call identify the slot.
         */
        @FormUrlEncoded
        @POST("jadwal/jurnal")
        Observable<RestResponse<Message>> addJurnal(@Header("Authorization") String token, @Field("id_kelas") String id_kelas, @Field("id_mapel") String id_mapel, @Field("bab") String bab, @Field("detail") String detail, @Field("id_timetable") String id_timetable);

        /**
         * The subject list reuses Jadwal, so only the fields this reply sets are filled.
         */
        @GET("jadwal/mapel")
        Observable<RestResponse<List<Jadwal>>> getMapel(@Header("Authorization") String token, @Query("id_jenis_penilaian") String id_jenis_penilaian);
    }

    public JadwalRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Jadwal>> get(String token) {
        return unwrap(getRestInterface().get(token));
    }

    public Observable<List<Jadwal>> getJadwal(String token, String id_kelas, String id_mapel, String id_timetable) {
        return unwrap(getRestInterface().getJadwal(token, id_kelas, id_mapel, id_timetable));
    }

    public Observable<Message> addJurnal(String token, String id_kelas, String id_mapel, String bab, String detail, String id_timetable) {
        return unwrap(getRestInterface().addJurnal(token, id_kelas, id_mapel, bab, detail, id_timetable));
    }

    public Observable<List<Jadwal>> getMapel(String token, String id_jenis_penilaian) {
        return unwrap(getRestInterface().getMapel(token, id_jenis_penilaian));
    }
}
