/*
 * Talks to the health backend: it lists form options and an employee's records, fetches a record's
 * recap, approves or rejects a record, and posts a new health report with an optional photo. Most
 * methods forward their arguments to the Retrofit Api and pass the result through unwrap. add
 * first reads the photo file and turns it into a Base64 string field. Reads are GETs with query
 * parameters, and writes are form-encoded POSTs answered by a Message.
 */
package id.ralrivik.android.models.kesehatan;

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
 * Backend calls of the health screens. A photo goes as its file's bytes in Base64.
 */
public class KesehatanRestModel extends RestModel<KesehatanRestModel.Api> {

    public interface Api {
        @GET("kesehatan/type")
        Observable<RestResponse<List<Kesehatan>>> type(@Header("Authorization") String token);

        /**
         * Every value, the photo included, is a string form field, so the photo travels as Base64
         * text in the body and not as a multipart file.
         */
        @FormUrlEncoded
        @POST("kesehatan/add")
        Observable<RestResponse<Message>> add(@Header("Authorization") String token, @Field("diagnosa") String diagnosa, @Field("keluhan") String keluhan, @Field("tanggal") String tanggal, @Field("hour") String hour, @Field("penanganan") String penanganan, @Field("id_siswa") String id_siswa, @Field("dijemput") String dijemput, @Field("info_ortu") String info_ortu, @Field("istirahat") String istirahat, @Field("kunjungan") String kunjungan, @Field("treatment") String treatment, @Field("photo") String photo);

        @GET("kesehatan/pegawai")
        Observable<RestResponse<List<Kesehatan>>> getKesehatanPegawai(@Header("Authorization") String token, @Query("phone_number") String phone_number);

        @GET("kesehatan/pegawai/rekap")
        Observable<RestResponse<List<Kesehatan>>> getRekapPegawai(@Header("Authorization") String token, @Query("id_kesehatan") String id_kesehatan);

        @FormUrlEncoded
        @POST("kesehatan/pegawai/aprove")
        Observable<RestResponse<Message>> aprovePegawai(@Header("Authorization") String token, @Field("id_kesehatan") String id_kesehatan, @Field("value") String value, @Field("alasan") String alasan);
    }

    public KesehatanRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Kesehatan>> type(String token) {
        return unwrap(getRestInterface().type(token));
    }

    public Observable<Message> add(String token, String diagnosa, String keluhan, String tanggal, String hour, String penanganan, String id_siswa, String dijemput, String info_ortu, String istirahat, String kunjungan, String treatment, String photoPath) {
        String photo = null;
        try {
            // The whole file is read into memory and encoded right here, on the calling thread and
            // before anyone subscribes, and NO_WRAP keeps line breaks out of the Base64 text. A
            // null path leaves photo null, and Retrofit omits a null field from the form.
            if (photoPath != null) photo = Base64.encodeToString(Files.readAllBytes(new File(photoPath).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            // A read failure comes back as an error Observable, so the subscriber sees it and no
            // request goes out. Unchecked exceptions, such as an invalid path, are thrown from add
            // itself.
            return Observable.error(new RuntimeException(e));
        }
        return unwrap(getRestInterface().add(token, diagnosa, keluhan, tanggal, hour, penanganan, id_siswa, dijemput, info_ortu, istirahat, kunjungan, treatment, photo));
    }

    public Observable<List<Kesehatan>> getKesehatanPegawai(String token, String phone_number) {
        return unwrap(getRestInterface().getKesehatanPegawai(token, phone_number));
    }

    public Observable<List<Kesehatan>> getRekapPegawai(String token, String id_kesehatan) {
        return unwrap(getRestInterface().getRekapPegawai(token, id_kesehatan));
    }

    /** value "1" approves, "0" rejects. */
    public Observable<Message> aprovePegawai(String token, String id_kesehatan, String value, String alasan) {
        return unwrap(getRestInterface().aprovePegawai(token, id_kesehatan, value, alasan));
    }
}
