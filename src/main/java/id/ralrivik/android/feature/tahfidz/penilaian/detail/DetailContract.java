/*
 * Declares the roles of the assessment detail screen. The View shows an assessment's data,
 * messages and a closing result. The Presenter receives the launching Intent and user actions. The
 * Interactor makes the REST calls, and the InteractorOutput receives their outcomes. In
 * DetailInteractor, callRekapAPI results arrive through onSuccessGetData, callAproveDetailAPI
 * results through onSuccessDeleteDetail, and failures of either through onFailedAPI.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.detail;

import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;

import java.util.List;

public interface DetailContract {

    interface View extends BaseViewImpl {
        void onClose(int resultCode);

        void setData(@NotNull List<Tahfidz> list);

        void showMessage(int code, String message);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(@NotNull Intent intent);

        void loadData();

        void onDestroy();

        void onCheck(@NotNull String id, @NotNull String value, @NotNull String alasan, @NotNull String nis);

        void onAprove(@NotNull String id, @NotNull String value);
    }

    interface Interactor extends BaseInteractorImpl {
        void callRekapAPI(@NotNull Context context,
                          @NotNull TahfidzRestModel restModel,
                          @NotNull String id);

        /**
         * DetailInteractor forwards id, value and the last string, in that order after the token,
         * to aproveTahfidzSantri.
         */
        void callAproveDetailAPI(@NotNull Context context,
                                 @NotNull TahfidzRestModel restModel,
                                 @NotNull String id,
                                 @NotNull String value,
                                 @NotNull String nis);

        void onDestroy();

        void onRestartDisposable();
    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
        void onSuccessGetData(@NotNull List<Tahfidz> list);

        void onSuccessDeleteDetail(String message);

        void onSuccessAdd(String message);

        /**
         * The code is the RestException code, or 999 for any other throwable.
         */
        void onFailedAPI(int throwableErrorCode, @NotNull String throwableMessage);
    }
}
