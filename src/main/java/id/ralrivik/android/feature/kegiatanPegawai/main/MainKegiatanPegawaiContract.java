/*
 * Declares the pieces of the staff-activity screen. The View draws four tab lists and opens the
 * add, comment, edit, scan and image-chooser screens. The Presenter takes the launching intent,
 * loads each tab and handles commenting, photos and scanned codes. The Interactor runs the
 * requests, and InteractorOutput carries their results back. In this package's Interactor, the
 * numbered results follow the tab names: peserta goes to onSuccessGetProducts, detail to 2, hasil
 * to 3 and foto to 4.
 */
package id.ralrivik.android.feature.kegiatanPegawai.main;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.rapat.Rapat;
import id.ralrivik.android.models.rapat.RapatRestModel;

/**
 * One staff activity: its detail, participants, photos and comments, commenting, adding a photo
 * and attending by scanning the activity's code.
 */
public interface MainKegiatanPegawaiContract {

    /**
     * Called by the presenter. showLoadingDialog is declared here so the presenter can show the
     * loading dialog through the view.
     */
    interface View extends BaseViewImpl {
        void dataRapat(String name);

        void onCheckDownload(String images);

        void onClose(int resultCode);

        void openAddPage();

        void openCommentPage();

        void openEditPage(Rapat data);

        void openFilterByStatusDialog(String title, List<DialogModel> list, DialogModel mode, int type);

        void openImageChooser(String username, String domain, String imeiOrDeviceID);

        void openScanPage();

        void reloadData();

        void setProducts(List<Rapat> list);

        void setProducts2(List<Rapat> list);

        void setProducts3(List<Rapat> list);

        void setProducts4(List<Rapat> list);

        void showMessage(int errorCode, String errorMessage);

        void onSelected(Rapat data);

        void onSelected2(Rapat data);

        void showLoadingDialog();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);

        void loadProducts();

        void loadProducts2();

        void loadProducts3();

        void loadProducts4();

        void onCommet(String text);

        void onCheckPhoto();

        void searchByBarcode(String id);

        void setImagePhotoPath(String photoPath);

        void onDestroy();
    }

    /**
     * Each call takes the activity id; onDestroy cancels every pending request.
     */
    interface Interactor extends BaseInteractorImpl {
        void callGetPesertaAPI(Context context, RapatRestModel model, String id_meeting);

        void callGetProducts2API(Context context, RapatRestModel model, String id_meeting);

        void callGetHasilAPI(Context context, RapatRestModel model, String id_meeting);

        void callGetPhotoAPI(Context context, RapatRestModel model, String id_meeting);

        void callCommentAPI(Context context, RapatRestModel model, String id_meeting, String text);

        void callUploadFotoAPI(Context context, RapatRestModel model, String id_meeting, String photoPath);

        /**
         * koordinat and mock are passed to the request as given.
         */
        void callPresensiAPI(Context context, RapatRestModel model, String id_meeting, String koordinat, String mock);

        void onDestroy();
    }

    /**
     * onSuccessComment also reports a finished photo upload. Comment, upload and attendance
     * results carry the server's message text.
     */
    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetProducts(List<Rapat> list);

        void onSuccessGetProducts2(List<Rapat> list);

        void onSuccessGetProducts3(List<Rapat> list);

        void onSuccessGetProducts4(List<Rapat> list);

        void onSuccessComment(String result);

        void onSuccessPresensi(String result);

        void onFailedAPI(int code, String msg);
    }
}
