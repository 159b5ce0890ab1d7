/*
 * Talks to the violation and reward backend: it fetches type lists, posts a report or a reward
 * with an optional photo, lists and fetches reports, approves a report and changes its date. Most
 * methods forward their arguments to the Retrofit Api and pass the result through unwrap. The two
 * posting methods wrap their call in Observable.defer, so encode reads the photo and the request
 * is built only when someone subscribes. encode is shared by both methods and turns a file path
 * into a Base64 string field.
 */
package id.ralrivik.android.models.pelanggaran;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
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
 * Backend calls of the violation and reward screens. A photo goes as its file's bytes in Base64.
 */
public class PelanggaranRestModel extends RestModel<PelanggaranRestModel.Api> {

    public interface Api {
        @GET("pelanggaran/type")
        Observable<RestResponse<List<Pelanggaran>>> typePelanggaran(@Header("Authorization") String token);

        /**
         * The photo is Base64 text in a form field, not a multipart part, and Retrofit leaves a
         * null photo out of the form.
         */
        @FormUrlEncoded
        @POST("pelanggaran/add")
        Observable<RestResponse<Message>> addPelanggaran(@Header("Authorization") String token, @Field("id_pelanggaran") String id_pelanggaran, @Field("nama_pelanggaran") String nama_pelanggaran, @Field("date") String date, @Field("hour") String hour, @Field("location") String location, @Field("nis") String nis, @Field("detail") String detail, @Field("photo") String photo);

        @GET("pelanggaran")
        Observable<RestResponse<List<Pelanggaran>>> getPelanggaran(@Header("Authorization") String token);

        @GET("pelanggaran/detail")
        Observable<RestResponse<List<Pelanggaran>>> getLaporanSantri(@Header("Authorization") String token, @Query("id_pelanggaran") String id);

        /**
         * This takes the same id as getLaporanSantri, and value and alasan go as form fields.
         */
        @FormUrlEncoded
        @POST("pelanggaran/aprove")
        Observable<RestResponse<Message>> aproveLaporanSantri(@Header("Authorization") String token, @Field("id_pelanggaran") String id, @Field("value") String value, @Field("alasan") String alasan);

        /**
         * Changes a report's date, with the report's id and the new date sent as form fields.
         */
        @FormUrlEncoded
        @POST("pelanggaran/date")
        Observable<RestResponse<Message>> updateDatePelanggaran(@Header("Authorization") String token, @Field("id_pelanggaran") String id, @Field("date") String date);

        @GET("reward/type")
        Observable<RestResponse<List<Pelanggaran>>> typeReward(@Header("Authorization") String token);

        @GET("reward")
        Observable<RestResponse<List<Pelanggaran>>> getReward(@Header("Authorization") String token);

        @FormUrlEncoded
        @POST("reward/add")
        Observable<RestResponse<Message>> addReward(@Header("Authorization") String token, @Field("nama_reward") String nama_reward, @Field("date") String date, @Field("hour") String hour, @Field("location") String location, @Field("nis") String nis, @Field("detail") String detail, @Field("photo") String photo);
    }

    public PelanggaranRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Pelanggaran>> typePelanggaran(String token) {
        return unwrap(getRestInterface().typePelanggaran(token));
    }

    public Observable<Message> addPelanggaran(String token, String id_pelanggaran, String nama_pelanggaran, String date, String hour, String location, String nis, String detail, String photo) {
        // defer runs encode at subscribe time, so a read failure thrown as a RuntimeException
        // reaches the subscriber as an error instead of escaping this method. Each new
        // subscription reads the file again.
        return Observable.defer(() -> unwrap(getRestInterface().addPelanggaran(token, id_pelanggaran, nama_pelanggaran, date, hour, location, nis, detail, encode(photo))));
    }

    public Observable<List<Pelanggaran>> getPelanggaran(String token) {
        return unwrap(getRestInterface().getPelanggaran(token));
    }

    public Observable<List<Pelanggaran>> getLaporanSantri(String token, String id) {
        return unwrap(getRestInterface().getLaporanSantri(token, id));
    }

    public Observable<Message> aproveLaporanSantri(String token, String id, String value, String alasan) {
        return unwrap(getRestInterface().aproveLaporanSantri(token, id, value, alasan));
    }

    public Observable<Message> updateDatePelanggaran(String token, String id, String date) {
        return unwrap(getRestInterface().updateDatePelanggaran(token, id, date));
    }

    public Observable<List<Pelanggaran>> typeReward(String token) {
        return unwrap(getRestInterface().typeReward(token));
    }

    public Observable<List<Pelanggaran>> getReward(String token) {
        return unwrap(getRestInterface().getReward(token));
    }

    public Observable<Message> addReward(String token, String nama_reward, String date, String hour, String location, String nama_siswa, String detail, String photo) {
        // The value named nama_siswa here is sent in the nis form field.
        return Observable.defer(() -> unwrap(getRestInterface().addReward(token, nama_reward, date, hour, location, nama_siswa, detail, encode(photo))));
    }

    /** The photo file's bytes in Base64; null when there is no photo. An unreadable file throws. */
    static String encode(String path) {
        if (path == null) return null;
        try {
            // readAllBytes loads the whole file into memory, and NO_WRAP keeps line breaks out of
            // the Base64 text.
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            // The checked IOException becomes unchecked, so encode declares no throws clause, and
            // inside defer it still reaches the subscriber as an error.
            throw new RuntimeException(e);
        }
    }
}
