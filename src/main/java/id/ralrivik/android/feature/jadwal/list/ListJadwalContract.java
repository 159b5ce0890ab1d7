/*
 * Groups the interfaces the schedule list screen is split into. The Interactor fetches data with a
 * JadwalRestModel and reports through InteractorOutput's onSuccessGetData or onFailedAPI; the
 * Presenter drives loading and teardown; the View, which ListJadwalActivity implements, shows
 * rows, errors and success messages and opens a tapped row.
 */
package id.ralrivik.android.feature.jadwal.list;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.jadwal.JadwalRestModel;

import java.util.List;

public interface ListJadwalContract {

    public interface InteractorOutput extends BaseInteractorOutputImpl{
        abstract public void onSuccessGetData(@NonNull List<Jadwal> data);
        abstract public void onFailedAPI(int errorCode, @NotNull String message);


    }

    public interface Interactor extends BaseInteractorImpl {
        abstract public void onDestroy();
        abstract public void onRestartDisposable();

        abstract public void callGetDataAPI(Context context, JadwalRestModel restModel);

    }

    public interface Presenter extends BasePresenterImpl<View> {
        abstract public void loadData();
        abstract public void onDestroy();
        abstract public void onViewCreated();




    }

    public interface View extends BaseViewImpl {
        abstract public void setData(@NonNull List<Jadwal> list);
        abstract public void reloadData();
        /**
         * Receives the row the user tapped; ListJadwalActivity opens the class screen with it.
         */
        abstract public void dataClass(Jadwal data);
        abstract public void showErrorMessage(int code,@NonNull String msg);
        abstract public void showSuccessMessage(@Nullable String message);


    }


}
