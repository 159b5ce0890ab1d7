/*
 * Posts one student's rangking and keterangan for an id_kelas and nis as form fields to the rapor
 * endpoint. The token goes as the Authorization header, and unwrap turns the reply into a Message.
 */
package id.ralrivik.android.models.rapor;

import android.content.Context;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Backend call that saves a student's report card.
 */
public class RaporRestModel extends RestModel<RaporRestModel.Api> {

    public interface Api {
        /**
         * A null argument is left out of the form by Retrofit rather than sent empty.
         */
        @FormUrlEncoded
        @POST("rapor")
        Observable<RestResponse<Message>> updateRapor(@Header("Authorization") String token, @Field("id_kelas") String id_kelas, @Field("rangking") String rangking, @Field("keterangan") String keterangan, @Field("nis") String nis);
    }

    public RaporRestModel(Context context) {
        super(context, Api.class);
    }

    /**
     * The four strings are positional and follow the same order as Api.updateRapor. Reordering one
     * signature without the other still compiles but posts the fields swapped.
     */
    public Observable<Message> updateRapor(String token, String id_kelas, String rangking, String keterangan, String nis) {
        return unwrap(getRestInterface().updateRapor(token, id_kelas, rangking, keterangan, nis));
    }
}
