/*
 * Forwards the kitchen menu, procurement and recipe requests to Api through getRestInterface and
 * unwrap, with the token sent as the Authorization header. addMenu and updateMenu first turn an
 * image path into base64 text with photo, inside Observable.defer. The file is therefore read only
 * when the returned Observable is subscribed, and a read failure reaches the subscriber as onError
 * instead of being thrown by the call itself. getRecipe answers RawMaterial rows for one product.
 */
package id.ralrivik.android.models.product;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.rawMaterial.RawMaterial;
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
 * Backend calls of the kitchen menu (products) and their recipes. A photo goes up as the file's
 * bytes in base64 under "img".
 */
public class ProductRestModel extends RestModel<ProductRestModel.Api> {

    public interface Api {
        @GET("product")
        Observable<RestResponse<List<Product>>> getMenu(@Header("Authorization") String token);

        @GET("product/search")
        Observable<RestResponse<List<Product>>> searchMenu(@Header("Authorization") String token, @Query("search") String search);

        @GET("product/sort")
        Observable<RestResponse<List<Product>>> sortMenu(@Header("Authorization") String token);

        @GET("product/barcode")
        Observable<RestResponse<List<Product>>> searchByBarcode(@Header("Authorization") String token, @Query("code") String code);

        /**
         * img carries the base64 text produced by photo. Retrofit percent-encodes it as a form
         * value.
         */
        @FormUrlEncoded
        @POST("product/add")
        Observable<RestResponse<Message>> addMenu(@Header("Authorization") String token, @Field("name_product") String name, @Field("img") String img);

        @FormUrlEncoded
        @POST("product/update")
        Observable<RestResponse<Message>> updateMenu(@Header("Authorization") String token, @Field("id_product") String id, @Field("name_product") String name, @Field("img") String img);

        @FormUrlEncoded
        @POST("product/delete")
        Observable<RestResponse<Message>> deleteMenu(@Header("Authorization") String token, @Field("id_product") String id);

        /**
         * packages and have_stock filter the procurement list. page is a primitive int, so a page
         * number is always sent.
         */
        @GET("pengadaan/product")
        Observable<RestResponse<List<Product>>> choose(@Header("Authorization") String token, @Query("packages") String packages, @Query("have_stock") String haveStok, @Query("page") int page);

        @GET("pengadaan/product/barcode")
        Observable<RestResponse<List<Product>>> searchProcurement(@Header("Authorization") String token, @Query("code") String code);

        /**
         * Answers RawMaterial rows, not Product, for the product given by id.
         */
        @GET("product/recipe")
        Observable<RestResponse<List<RawMaterial>>> getRecipe(@Header("Authorization") String token, @Query("id_product") String id);
    }

    public ProductRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Product>> getMenu(String token) {
        return unwrap(getRestInterface().getMenu(token));
    }

    public Observable<List<Product>> searchMenu(String token, String search) {
        return unwrap(getRestInterface().searchMenu(token, search));
    }

    public Observable<List<Product>> sortMenu(String token) {
        return unwrap(getRestInterface().sortMenu(token));
    }

    public Observable<List<Product>> searchByBarcode(String token, String code) {
        return unwrap(getRestInterface().searchByBarcode(token, code));
    }

    /** imagePath is null when the menu goes up without a photo. */
    public Observable<Message> addMenu(String token, String name, String imagePath) {
        // defer runs the lambda again on each subscription, so subscribing twice reads the file
        // twice and posts twice. With a null imagePath, img is null and Retrofit omits it from the
        // form.
        return Observable.defer(() -> unwrap(getRestInterface().addMenu(token, name, photo(imagePath))));
    }

    /** imagePath is null when the photo stays as it is. */
    public Observable<Message> updateMenu(String token, String id, String name, String imagePath) {
        // Same flow as addMenu. Without a photo the form carries only id_product and name_product.
        return Observable.defer(() -> unwrap(getRestInterface().updateMenu(token, id, name, photo(imagePath))));
    }

    public Observable<Message> deleteMenu(String token, String id) {
        return unwrap(getRestInterface().deleteMenu(token, id));
    }

    public Observable<List<RawMaterial>> getRecipe(String token, String id) {
        return unwrap(getRestInterface().getRecipe(token, id));
    }

    /**
     * Reads the whole file into memory and returns it as a single base64 line. A null path returns
     * null, which keeps img out of the form.
     */
    private static String photo(String path) {
        if (path == null) return null;
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at end of file, which ends the loop. A 20000-byte file arrives as
            // 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // NO_WRAP produces one line with no newline characters. For example, 20000 bytes
            // become 4 × ceil(20000 / 3) = 26668 characters, and form encoding then lengthens
            // every '+', '/' and '='.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // A missing or unreadable file becomes an unchecked exception. Because photo runs
            // inside defer, it is delivered as onError to whoever subscribed to addMenu or
            // updateMenu.
            throw new RuntimeException(e);
        }
    }

    public Observable<List<Product>> choose(String token, String packages, String haveStok, int page) {
        return unwrap(getRestInterface().choose(token, packages, haveStok, page));
    }

    /** The procurement products whose barcode is exactly code. */
    public Observable<List<Product>> searchProcurement(String token, String code) {
        // Same code query as searchByBarcode, but it hits the procurement path, so the two lists
        // can differ.
        return unwrap(getRestInterface().searchProcurement(token, code));
    }
}
