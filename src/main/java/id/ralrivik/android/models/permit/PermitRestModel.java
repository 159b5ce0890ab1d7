/*
 * Lists permit types for a given type and posts a permit for one student. Both methods forward to
 * Api through getRestInterface and unwrap, with the token sent as the Authorization header.
 */
package id.ralrivik.android.models.permit;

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
 * Backend calls of the permit screens.
 */
public class PermitRestModel extends RestModel<PermitRestModel.Api> {

    public interface Api {
        /**
         * A null type leaves the query out of the request. The answer is a list of Permit.
         */
        @GET("permit/type")
        Observable<RestResponse<List<Permit>>> type(@Header("Authorization") String token, @Query("type") String type);

        /**
         * Posts seven form fields. A null argument, for example detail, is dropped from the form
         * rather than sent empty.
         */
        @FormUrlEncoded
        @POST("permit/santri")
        Observable<RestResponse<Message>> addSantri(@Header("Authorization") String token, @Field("id_izin") String id_izin, @Field("nama_izin") String nama_izin, @Field("date") String date, @Field("day") String day, @Field("nis") String nis, @Field("id_kelas") String id_kelas, @Field("detail") String detail);
    }

    public PermitRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Permit>> type(String token, String type) {
        return unwrap(getRestInterface().type(token, type));
    }

    /**
     * All seven arguments are positional strings in the same order as Api.addSantri. A swap of
     * date and day, or of nis and id_kelas, still compiles but posts the wrong fields.
     */
    public Observable<Message> addSantri(String token, String id_izin, String nama_izin, String date, String day, String nis, String id_kelas, String detail) {
        return unwrap(getRestInterface().addSantri(token, id_izin, nama_izin, date, day, nis, id_kelas, detail));
    }
}
