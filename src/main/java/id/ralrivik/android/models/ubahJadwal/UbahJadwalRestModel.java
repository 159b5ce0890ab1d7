/*
 * Reads the list of schedule-change requests and files a new one through Retrofit and RestModel's
 * unwrap. Results arrive on the main thread, and a non-200 envelope becomes a RestException.
 */
package id.ralrivik.android.models.ubahJadwal;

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

/**
 * Backend calls of the schedule-change screens.
 */
public class UbahJadwalRestModel extends RestModel<UbahJadwalRestModel.Api> {

    public interface Api {
        @GET("ubahjadwal")
        Observable<RestResponse<List<UbahJadwal>>> getUbahJadwal(@Header("Authorization") String token);

        /**
         * Sends the four values as form fields under their own names. The answer carries only a
         * Message, not the created entry, so seeing the new entry takes another getUbahJadwal.
         */
        @FormUrlEncoded
        @POST("ubahjadwal/add")
        Observable<RestResponse<Message>> addUbahJadwal(@Header("Authorization") String token, @Field("jadwal") String jadwal, @Field("date") String date, @Field("staff2") String staff2, @Field("alasan") String alasan);
    }

    public UbahJadwalRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<UbahJadwal>> getUbahJadwal(String token) {
        return unwrap(getRestInterface().getUbahJadwal(token));
    }

    public Observable<Message> addUbahJadwal(String token, String jadwal, String date, String staff2, String alasan) {
        return unwrap(getRestInterface().addUbahJadwal(token, jadwal, date, staff2, alasan));
    }
}
