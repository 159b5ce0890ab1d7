/*
 * Contract for the app-update screen in the view, presenter and interactor pattern. The view can
 * close itself or open the Play Store, and the presenter is told when the view has been created.
 */
package id.ralrivik.android.feature.update;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;

public interface UpdateContract {
    interface Interactor extends BaseInteractorImpl {

    }

    interface InteractorOutput extends BaseInteractorOutputImpl {
    }

    interface Presenter extends BasePresenterImpl<View> {

        void onViewCreated();
    }

    /**
     * Implemented by the update screen; it closes itself in onClose and opens the store listing in
     * openPlaystore.
     */
    interface View extends BaseViewImpl {
        void onClose();
        void openPlaystore();
    }
}
