/*
 * Wraps the backend's transaction calls for three kinds of order, masak, pengadaan and obat. Each
 * kind has a list, a detail by invoice number, a per-product price and a payment; pengadaan and
 * obat add approval, and only pengadaan has creation. Retrofit implements Api, and each public
 * method hands its call to RestModel's unwrap. unwrap runs the call on an io thread, turns a
 * non-200 envelope into a RestException and delivers the data on the main thread. The token passes
 * through unchanged as the Authorization header.
 */
package id.ralrivik.android.models.transaction;

import android.content.Context;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import java.util.List;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import id.ralrivik.android.models.Message;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Backend calls of the Transaction screens.
 */
public class TransactionRestModel extends RestModel<TransactionRestModel.Api> {

    /**
     * Retrofit builds this interface's implementation in RestModel's constructor. The paths are
     * relative to the base URL from RestClient, and every answer is the RestResponse envelope.
     */
    public interface Api {
        @GET("masak")
        Observable<RestResponse<List<Transaction>>> getMasak(@Header("Authorization") String token);

        /**
         * The invoice number goes as the no_invoice query parameter; Retrofit drops a null query
         * value instead of sending it.
         */
        @GET("masak/detail")
        Observable<RestResponse<DetailTransaction>> getDetailMasak(@Header("Authorization") String token, @Query("no_invoice") String id);

        /**
         * FormUrlEncoded is required for the Field parameters; price is sent as text, so any
         * number formatting is left to the caller.
         */
        @FormUrlEncoded
        @POST("masak/price")
        Observable<RestResponse<Message>> priceMasak(@Header("Authorization") String token, @Field("no_invoice") String id, @Field("id_product") String id_product, @Field("price") String price);

        @FormUrlEncoded
        @POST("masak/pay")
        Observable<RestResponse<Message>> payMasak(@Header("Authorization") String token, @Field("no_invoice") String id, @Field("pay") String pay);

        /**
         * The whole order travels as one form field, data, whose value is a JSON string.
         */
        @FormUrlEncoded
        @POST("pengadaan/add")
        Observable<RestResponse<Order>> processPengadaan(@Header("Authorization") String token, @Field("data") String request);

        @GET("pengadaan")
        Observable<RestResponse<List<Transaction>>> dataPengadaan(@Header("Authorization") String token);

        @GET("pengadaan/detail")
        Observable<RestResponse<DetailTransaction>> getDetailPengadaan(@Header("Authorization") String token, @Query("no_invoice") String id);

        /**
         * The path and the method keep the spelling aprove; the path must match the backend route
         * as it stands.
         */
        @FormUrlEncoded
        @POST("pengadaan/aprove")
        Observable<RestResponse<Message>> aprovePengadaan(@Header("Authorization") String token, @Field("no_invoice") String id, @Field("status") String status, @Field("note") String note);

        @FormUrlEncoded
        @POST("pengadaan/price")
        Observable<RestResponse<Message>> pricePengadaan(@Header("Authorization") String token, @Field("no_invoice") String id, @Field("id_product") String id_product, @Field("price") String price);

        @FormUrlEncoded
        @POST("pengadaan/pay")
        Observable<RestResponse<Message>> payPengadaan(@Header("Authorization") String token, @Field("no_invoice") String id, @Field("pay") String pay);

        @GET("obat")
        Observable<RestResponse<List<Transaction>>> dataObat(@Header("Authorization") String token);

        @GET("obat/detail")
        Observable<RestResponse<DetailTransaction>> getDetailObat(@Header("Authorization") String token, @Query("no_invoice") String id);

        @FormUrlEncoded
        @POST("obat/aprove")
        Observable<RestResponse<Message>> aproveObat(@Header("Authorization") String token, @Field("no_invoice") String id, @Field("status") String status, @Field("note") String note);

        @FormUrlEncoded
        @POST("obat/price")
        Observable<RestResponse<Message>> priceObat(@Header("Authorization") String token, @Field("no_invoice") String id, @Field("id_product") String id_product, @Field("price") String price);

        @FormUrlEncoded
        @POST("obat/pay")
        Observable<RestResponse<Message>> payObat(@Header("Authorization") String token, @Field("no_invoice") String id, @Field("pay") String pay);
    }

    /**
     * Each instance builds its own Retrofit client through RestClient.create.
     */
    public TransactionRestModel(Context context) {
        super(context, Api.class);
    }

    /**
     * Nothing runs until the returned Observable is subscribed; dropping it sends no request.
     */
    public Observable<List<Transaction>> getMasak(String token) {
        return unwrap(getRestInterface().getMasak(token));
    }

    public Observable<DetailTransaction> getDetailMasak(String token, String id) {
        return unwrap(getRestInterface().getDetailMasak(token, id));
    }

    public Observable<Message> priceMasak(String token, String id, String id_product, String price) {
        return unwrap(getRestInterface().priceMasak(token, id, id_product, price));
    }

    public Observable<Message> payMasak(String token, String id, String pay) {
        return unwrap(getRestInterface().payMasak(token, id, pay));
    }

    /** The request goes as JSON under "data"; its key is the session token. */
    public Observable<Order> processPengadaan(RequestTransaction request) {
        // Gson's default settings leave null fields out, so json.has tells whether key was set.
        // Example: with key "t1", the header is t1 and data holds a JSON object that also contains
        // "key":"t1", so the key travels both ways.
        JsonObject json = new Gson().toJsonTree(request).getAsJsonObject();
        // Without a key the header value is the empty string, not absent.
        return unwrap(getRestInterface().processPengadaan(json.has("key") ? json.get("key").getAsString() : "", json.toString()));
    }

    public Observable<List<Transaction>> dataPengadaan(String token) {
        return unwrap(getRestInterface().dataPengadaan(token));
    }

    public Observable<DetailTransaction> getDetailPengadaan(String token, String id) {
        return unwrap(getRestInterface().getDetailPengadaan(token, id));
    }

    /**
     * status and note go to the backend as given; Retrofit leaves a null note out of the form.
     */
    public Observable<Message> aprovePengadaan(String token, String id, String status, String note) {
        return unwrap(getRestInterface().aprovePengadaan(token, id, status, note));
    }

    public Observable<Message> pricePengadaan(String token, String id, String id_product, String price) {
        return unwrap(getRestInterface().pricePengadaan(token, id, id_product, price));
    }

    /**
     * pay is text, passed as-is in the pay field.
     */
    public Observable<Message> payPengadaan(String token, String id, String pay) {
        return unwrap(getRestInterface().payPengadaan(token, id, pay));
    }

    public Observable<List<Transaction>> dataObat(String token) {
        return unwrap(getRestInterface().dataObat(token));
    }

    public Observable<DetailTransaction> getDetailObat(String token, String id) {
        return unwrap(getRestInterface().getDetailObat(token, id));
    }

    public Observable<Message> aproveObat(String token, String id, String status, String note) {
        return unwrap(getRestInterface().aproveObat(token, id, status, note));
    }

    public Observable<Message> priceObat(String token, String id, String id_product, String price) {
        return unwrap(getRestInterface().priceObat(token, id, id_product, price));
    }

    public Observable<Message> payObat(String token, String id, String pay) {
        return unwrap(getRestInterface().payObat(token, id, pay));
    }
}
