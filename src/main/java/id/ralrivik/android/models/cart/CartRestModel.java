/*
 * Posts a hand-entered product to the procurement backend as a form and returns a stream of the
 * product list the reply carries. The nested Api interface fixes the request's form, and the
 * constructor hands that interface type to RestModel. addProduct forwards its arguments through
 * getRestInterface and then unwrap, which turns the Observable of RestResponse into an Observable
 * of its payload.
 */
package id.ralrivik.android.models.cart;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Backend call that adds a product by hand for a procurement request; the answer is the product.
 */
public class CartRestModel extends RestModel<CartRestModel.Api> {

    public interface Api {
        @FormUrlEncoded
        @POST("pengadaan/product")
        Observable<RestResponse<List<Product>>> addProduct(@Header("Authorization") String token, @Field("name_product") String name,
                                                           @Field("unit") String unit, @Field("selling_price") String sell,
                                                           @Field("have_stock") String haveStock, @Field("stock") String stok,
                                                           @Field("alertstock") String alertstock, @Field("code") String code,
                                                           @Field("img") String image);
    }

    public CartRestModel(Context context) {
        super(context, Api.class);
    }

    /** The values in the order AddPresenter sends them: have_stock ("1"/"0"), stock, alert stock, barcode. */
    public Observable<List<Product>> addProduct(String token, String name, String unit, String sell, String haveStock,
                                                String stok, String alertstock, String code, String image) {
        // All values are positional strings, so swapping two of them still compiles but sends them
        // in the wrong fields.
        return unwrap(getRestInterface().addProduct(token, name, unit, sell, haveStock, stok, alertstock, code, image));
    }
}
