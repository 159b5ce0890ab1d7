/*
 * Declares the roles of the pengadaan order screen in a view, presenter and interactor layout. The
 * Presenter receives user actions and updates the View through its methods. The Interactor calls
 * the REST models and reports each result or failure through InteractorOutput instead of return
 * values. The View side shows carts, products, pickers and result pages.
 */
package id.ralrivik.android.feature.pengadaan.main;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.alokasi.Alokasi;
import id.ralrivik.android.models.alokasi.AlokasiRestModel;
import id.ralrivik.android.models.cart.Cart;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.models.product.ProductRestModel;
import id.ralrivik.android.models.transaction.Order;
import id.ralrivik.android.models.transaction.RequestTransaction;
import id.ralrivik.android.models.transaction.TransactionRestModel;

import java.util.List;

public interface PengadaanContract {

    public interface View extends BaseViewImpl {
        void addCart(Cart cart);

        void deleteCart(int position);

        void deleteCartAll();

        /**
         * Total of the current cart as the view computes it.
         */
        double getTotalValue();

        void onSelected2(Product product);

        void openChooseAlokasi();

        void openChooseProduct();

        void openCountDialog(Cart cart, int position);

        void openJenis(String title, List<DialogModel> list, DialogModel dialogModel);

        void openScanPage();

        void openSingleDatePickerDialog(CalendarDay calendarDate);

        void openSuccessPage(String text);

        void setCartText(String text);

        void setJenisName(String name);

        void setProducts(List<Product> list);

        void setStaffName(Alokasi alokasi);

        void showContentView();

        void showErrorView(String message);

        void showMessage(int code, String message);

        void showTunaiView();

        void updateCart(Cart cart, int position);
        void hideLoadingDialog();
    }


    /**
     * Bound to a View through BasePresenterImpl. The cart methods take the same cart and position
     * pair that the view passes around.
     */
    public interface Presenter extends BasePresenterImpl<View> {
        void addCart(Product product);

        void checkCart(Product product);

        void checkProcess(String first, String second, String third, String fourth);

        void countCart();

        void decreaseCart(Cart cart, int position);

        void deleteCart(Cart cart, int position);

        int getCartsSize();

        CalendarDay getSelectedDate();

        void increaseCart(Cart cart, int position);

        void onCheckJenis();

        void onDestroy();

        void onViewCreated();

        void setSelectedDate(CalendarDay calendarDate);

        void setSelectedProduct2(Product product);

        void setSelectedStore(DialogModel dialogModel);

        void updateAlokasi(Alokasi alokasi);

        void updateCart(Cart cart, int position);
    }

    /**
     * In PengadaanInteractor, once onDestroy has run, calls only deliver results again after
     * onRestartDisposable.
     */
    public interface Interactor extends BaseInteractorImpl {
        void callGetProductsAPI(Context context, ProductRestModel productRestModel, String haveStok);

        void callGetStoressAPI(Context context, AlokasiRestModel alokasiRestModel);

        void callOrderAPI(Context context, TransactionRestModel transactionRestModel, RequestTransaction requestTransaction);

        void onDestroy();

        void onRestartDisposable();
    }

    public interface InteractorOutput extends BaseInteractorOutputImpl {
        /**
         * In PengadaanInteractor, code is the RestException error code, or 999 for any other
         * failure.
         */
        void onFailedAPI(int code, String message);

        /**
         * Receives the Alokasi list fetched by callGetStoressAPI.
         */
        void onSuccessGetJenis(List<Alokasi> list);

        void onSuccessGetProducts(List<Product> list);

        void onSuccessOrder(Order order);
    }
}
