/*
 * Declares the four roles of the add-assessment screen: the View the activity implements, the
 * Presenter it calls, the Interactor that makes the backend calls, and the InteractorOutput
 * through which those calls report back to the presenter. A request runs from View to Presenter to
 * Interactor. Its answer returns through InteractorOutput to the View.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.add;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

/**
 * Contract of the screen that adds a caretaking assessment.
 */
public interface AddPenilaianContract {

    interface View extends BaseViewImpl {
        void onClose(int resultCode);

        void showMessage(int code, String message);

        void openStaff(String title, List<DialogModel> list, DialogModel selected);

        void setStaffName(String value);

        void setSiswaName(String name);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onCheck(String nilai, String detail);

        void onCheckStore();

        void setSelectedStaff(DialogModel data);

        void updateSiswa(Siswa siswa);

        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void callGetStoressAPI(Context context, TahfidzRestModel restModel);

        /**
         * The parameters go in this order straight into the add request. The presenter fills them
         * from the chosen kind's id, the typed score, the student's nis and class id, and the
         * note.
         */
        void callAddAPI(Context context, TahfidzRestModel restModel, String id_jenis, String nilai, String nis, String id_kelas, String detail);

        void onDestroy();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onFailedAPI(int code, String message);

        void onSuccessAdd(String message);

        void onSuccessGetStore(List<Tahfidz> list);
    }
}
