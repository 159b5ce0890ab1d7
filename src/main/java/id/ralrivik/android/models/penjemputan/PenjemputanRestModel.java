/*
 * Sends the pick-up requests through a Retrofit interface. Each public method passes its arguments
 * unchanged to the same-named Api method obtained from getRestInterface. It then hands the result
 * to unwrap, which by its types turns a stream of RestResponse<T> into a stream of T. The four
 * reads answer lists of Penjemputan, and the two form posts answer one Message. Every method takes
 * the token first and sends it as the Authorization header.
 */
package id.ralrivik.android.models.penjemputan;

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
 * Backend calls of the santri pick-up and return screens.
 */
public class PenjemputanRestModel extends RestModel<PenjemputanRestModel.Api> {

    public interface Api {
        /**
         * type and page narrow the listing. page is an Integer, so passing null sends no page
         * parameter at all.
         */
        @GET("penjemputan/santri")
        Observable<RestResponse<List<Penjemputan>>> gets(@Header("Authorization") String token, @Query("id_event") String id_event, @Query("id_kelas") String id_kelas, @Query("type") String type, @Query("page") Integer page);

        /**
         * Takes the same five parameters as gets but requests penjemputan/negative. On the client
         * side the two differ only by path.
         */
        @GET("penjemputan/negative")
        Observable<RestResponse<List<Penjemputan>>> getsNegative(@Header("Authorization") String token, @Query("id_event") String id_event, @Query("id_kelas") String id_kelas, @Query("type") String type, @Query("page") Integer page);

        /**
         * Filters by the search text within one id_event. No page is sent, so the answer is not
         * paged from this side.
         */
        @GET("penjemputan/search")
        Observable<RestResponse<List<Penjemputan>>> searchByBarcode(@Header("Authorization") String token, @Query("search") String search, @Query("id_event") String id_event);

        /**
         * Filters by id and id_event only, and still answers a list, so callers pick the element
         * they need.
         */
        @GET("penjemputan/detail")
        Observable<RestResponse<List<Penjemputan>>> getsdata(@Header("Authorization") String token, @Query("id") String id, @Query("id_event") String id_event);

        /**
         * Form post of nis, id_event, id_kelas and value. getPengembalian posts the same four
         * fields to penjemputan/kembali, and only the path tells the two apart.
         */
        @FormUrlEncoded
        @POST("penjemputan/jemput")
        Observable<RestResponse<Message>> getJemput(@Header("Authorization") String token, @Field("nis") String nis, @Field("id_event") String id_event, @Field("id_kelas") String id_kelas, @Field("value") String value);

        @FormUrlEncoded
        @POST("penjemputan/kembali")
        Observable<RestResponse<Message>> getPengembalian(@Header("Authorization") String token, @Field("nis") String nis, @Field("id_event") String id_event, @Field("id_kelas") String id_kelas, @Field("value") String value);
    }

    /**
     * Context and Api.class go to RestModel. The methods below reach Api only through
     * getRestInterface.
     */
    public PenjemputanRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Penjemputan>> gets(String token, String id_event, String id_kelas, String type, Integer page) {
        return unwrap(getRestInterface().gets(token, id_event, id_kelas, type, page));
    }

    public Observable<List<Penjemputan>> getsNegative(String token, String id_event, String id_kelas, String type, Integer page) {
        return unwrap(getRestInterface().getsNegative(token, id_event, id_kelas, type, page));
    }

    public Observable<List<Penjemputan>> searchByBarcode(String token, String search, String id_event) {
        return unwrap(getRestInterface().searchByBarcode(token, search, id_event));
    }

    public Observable<List<Penjemputan>> getsdata(String token, String id, String id_event) {
        return unwrap(getRestInterface().getsdata(token, id, id_event));
    }

    /**
     * The arguments are positional strings, so swapping nis and id_kelas still compiles. Keep this
     * order identical to Api.getJemput.
     */
    public Observable<Message> getJemput(String token, String nis, String id_event, String id_kelas, String value) {
        return unwrap(getRestInterface().getJemput(token, nis, id_event, id_kelas, value));
    }

    public Observable<Message> getPengembalian(String token, String nis, String id_event, String id_kelas, String value) {
        return unwrap(getRestInterface().getPengembalian(token, nis, id_event, id_kelas, value));
    }
}
