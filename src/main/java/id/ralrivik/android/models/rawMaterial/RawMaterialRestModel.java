/*
 * Each method forwards to Api through getRestInterface and unwrap, with the token sent as the
 * Authorization header. The three reads answer lists of RawMaterial, whose fields carry stock,
 * history or purchase data depending on the endpoint. addPurchase answers a Message.
 */
package id.ralrivik.android.models.rawMaterial;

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
 * Backend calls of the kitchen's raw materials: the list with stock, a material's stock history,
 * and purchases.
 */
public class RawMaterialRestModel extends RestModel<RawMaterialRestModel.Api> {

    public interface Api {
        /**
         * A null search is dropped by Retrofit, so the request then has no search parameter at
         * all.
         */
        @GET("raw_material")
        Observable<RestResponse<List<RawMaterial>>> getRawMaterial(@Header("Authorization") String token, @Query("search") String search);

        /**
         * The wrapper's id argument is sent under the name id_raw_material, the same name as the
         * RawMaterial field.
         */
        @GET("raw_material/history")
        Observable<RestResponse<List<RawMaterial>>> getHistory(@Header("Authorization") String token, @Query("id_raw_material") String id);

        @GET("raw_material/purchase")
        Observable<RestResponse<List<RawMaterial>>> getPurchases(@Header("Authorization") String token);

        /**
         * amount and price go as text. This class neither parses nor checks them, so their format
         * is whatever the caller passes.
         */
        @FormUrlEncoded
        @POST("raw_material/purchase/add")
        Observable<RestResponse<Message>> addPurchase(@Header("Authorization") String token, @Field("id_raw_material") String id, @Field("amount") String amount, @Field("price") String price);
    }

    public RawMaterialRestModel(Context context) {
        super(context, Api.class);
    }

    /** An empty search lists every material. */
    public Observable<List<RawMaterial>> getRawMaterial(String token, String search) {
        return unwrap(getRestInterface().getRawMaterial(token, search));
    }

    public Observable<List<RawMaterial>> getHistory(String token, String id) {
        return unwrap(getRestInterface().getHistory(token, id));
    }

    public Observable<List<RawMaterial>> getPurchases(String token) {
        return unwrap(getRestInterface().getPurchases(token));
    }

    /**
     * The arguments are positional strings. Swapping amount and price still compiles but posts
     * each value under the other's name.
     */
    public Observable<Message> addPurchase(String token, String id, String amount, String price) {
        return unwrap(getRestInterface().addPurchase(token, id, amount, price));
    }
}
