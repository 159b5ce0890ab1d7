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

/**
 * Backend calls of the health screens. A photo goes as its file's bytes in Base64.
 */
public class KesehatanRestModel extends RestModel<KesehatanRestModel.Api> {

    public interface Api {
        @GET("kesehatan/type")
        Observable<RestResponse<List<Kesehatan>>> type(@Header("Authorization") String token);

        @FormUrlEncoded
        @POST("kesehatan/add")
        Observable<RestResponse<Message>> add(@Header("Authorization") String token, @Field("diagnosa") String diagnosa, @Field("keluhan") String keluhan, @Field("tanggal") String tanggal, @Field("hour") String hour, @Field("penanganan") String penanganan, @Field("id_siswa") String id_siswa, @Field("dijemput") String dijemput, @Field("info_ortu") String info_ortu, @Field("istirahat") String istirahat, @Field("kunjungan") String kunjungan, @Field("treatment") String treatment, @Field("photo") String photo);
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
            if (photoPath != null) photo = Base64.encodeToString(Files.readAllBytes(new File(photoPath).toPath()), Base64.NO_WRAP);
        } catch (IOException ignored) {
        }
        return unwrap(getRestInterface().add(token, diagnosa, keluhan, tanggal, hour, penanganan, id_siswa, dijemput, info_ortu, istirahat, kunjungan, treatment, photo));
    }
}
