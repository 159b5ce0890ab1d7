/*
 * Forwards the activity requests to Api through getRestInterface and unwrap, with the token sent
 * as the Authorization header. getTab fills a single path segment with the tab name, so one Api
 * method serves every tab. uploadFoto differs from the other methods: it reads and base64-encodes
 * the photo at the moment it is called, on the calling thread, before any Observable exists.
 */
package id.ralrivik.android.models.rapat;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Backend calls of the Rapat screens. A photo goes as its file's bytes in Base64.
 */
public class RapatRestModel extends RestModel<RapatRestModel.Api> {

    public interface Api {
        @GET("kegiatan")
        Observable<RestResponse<List<Rapat>>> getKegiatan(@Header("Authorization") String token);

        @FormUrlEncoded
        @POST("kegiatan/add")
        Observable<RestResponse<Message>> addKegiatan(@Header("Authorization") String token, @Field("name_meeting") String name_meeting, @Field("deskripsi") String deskripsi, @Field("date") String date, @Field("hour_start") String hour_start, @Field("lokasi") String lokasi);

        /**
         * tab is URL-encoded into the path kegiatan/{tab}, so it must never be null.
         */
        @GET("kegiatan/{tab}")
        Observable<RestResponse<List<Rapat>>> getTab(@Header("Authorization") String token, @Path("tab") String tab, @Query("id_meeting") String id_meeting);

        @FormUrlEncoded
        @POST("kegiatan/comment")
        Observable<RestResponse<Message>> comment(@Header("Authorization") String token, @Field("id_meeting") String id_meeting, @Field("komentar") String komentar);

        @FormUrlEncoded
        @POST("kegiatan/foto")
        Observable<RestResponse<Message>> uploadFoto(@Header("Authorization") String token, @Field("id_meeting") String id_meeting, @Field("photo") String photo);

        /**
         * koordinat and mock are posted exactly as given. No formatting or checking happens in
         * this class.
         */
        @FormUrlEncoded
        @POST("kegiatan/presensi")
        Observable<RestResponse<Message>> presensi(@Header("Authorization") String token, @Field("id_meeting") String id_meeting, @Field("koordinat") String koordinat, @Field("mock") String mock);
    }

    public RapatRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Rapat>> getKegiatan(String token) {
        return unwrap(getRestInterface().getKegiatan(token));
    }

    public Observable<Message> addKegiatan(String token, String name_meeting, String deskripsi, String date, String hour_start, String lokasi) {
        return unwrap(getRestInterface().addKegiatan(token, name_meeting, deskripsi, date, hour_start, lokasi));
    }

    /** One tab of an activity: "detail", "peserta", "foto", "hasil" (comments) or "rekap". */
    public Observable<List<Rapat>> getTab(String token, String tab, String id_meeting) {
        return unwrap(getRestInterface().getTab(token, tab, id_meeting));
    }

    public Observable<Message> comment(String token, String id_meeting, String komentar) {
        return unwrap(getRestInterface().comment(token, id_meeting, komentar));
    }

    /**
     * Reading happens here, not on subscription. Calling this on a thread that must stay
     * responsive blocks that thread for the whole read.
     */
    public Observable<Message> uploadFoto(String token, String id_meeting, String photoPath) {
        // Stays null when photoPath is null or the file cannot be read. Retrofit then omits the
        // photo field, and the post still goes out with id_meeting alone.
        String photo = null;
        if (photoPath != null) {
            try (InputStream in = new FileInputStream(photoPath)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1. A 10000-byte photo takes two
                // reads, of 8192 and 1808 bytes.
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                // NO_WRAP yields one unbroken line. For example, 10000 bytes become 4 × ceil(10000
                // / 3) = 13336 characters before form encoding.
                photo = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            } catch (IOException ignored) {
            }
        }
        return unwrap(getRestInterface().uploadFoto(token, id_meeting, photo));
    }

    public Observable<Message> presensi(String token, String id_meeting, String koordinat, String mock) {
        return unwrap(getRestInterface().presensi(token, id_meeting, koordinat, mock));
    }
}
