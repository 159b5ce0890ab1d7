package id.ralrivik.android.feature.penjemputan.list;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.event.Event;
import id.ralrivik.android.models.event.EventRestModel;

import java.util.List;

/**
 * Contract for the event list. Pages start at 1. reloadData requests page 1 and scrolling requests
 * the listener's page plus one.
 */
public interface ListEventContract {

    // Function from Presenter
    interface Presenter extends BasePresenterImpl<ListEventContract.View> {

        /**
         * 1. Used to load data from API
         * 2. Used Paging to load other data
         */
        void loadData(@NonNull Integer page);

        /**
         * Called by the activity once its views are rendered. It starts the first load.
         */
        void onViewCreated();

        /**
         * Called from the activity's onDestroy.
         */
        void onDestroy();

    }

    // Function from View
    interface View extends BaseViewImpl {

        /**
         * Used to load data to recyclerview
         * Show Data
         */
        void setData(@NonNull List<Event> list);

        /**
         * 1. Used to show ErrorMessage from API
         * 2. use this function as reference for to show error
         */
        void showErrorMessage(@NonNull int code, @NonNull String msg);

        /**
         * Used to show SuccessMessage from API
         */
        void showSuccessMessage(@Nullable String msg);

        /**
         * Used while RecyclerviewClicked
         */
        void dataClass(@NotNull Event data);

        /**
         * Used to refresh if needed
         */
        void reloadData();
    }

    // Function from Interactor
    interface Interactor extends BaseInteractorImpl {

        /**
         * Used to call the API for the given page
         */
        void callGetDataAPI(@NonNull Context context, @NonNull EventRestModel model, Integer page);

        /**
         * Called when the presenter is destroyed, to stop requests still running.
         */
        void onDestroy();

        void onRestartDisposable();
    }

    // Function from InteractorOutput
    interface InteractorOutput extends BaseInteractorOutputImpl {

        /**
         * onSuccessGetData is called if API called succeed
         */
        void onSuccessGetData(@NonNull List<Event> list);

        /**
         * This function is called if API called failed
         */
        void onFailedAPI(int code, @NonNull String message);
    }
}
