/*
 * Declares the roles of the scan screen. The view renders itself and can resume the camera. The
 * presenter receives the launching Intent in onViewCreated and is torn down by onDestroy. The
 * interactor only offers destroy, and the output interface adds nothing to its base.
 */
package id.ralrivik.android.feature.scan;

import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;

public interface ScanCodeContract {

    interface View extends BaseViewImpl {
        void renderView();
        void resumeCamera();
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);
        void onDestroy();
    }

    interface  Interactor extends BaseInteractorImpl {
        void destroy();
    }

    interface  InteractorOutput extends BaseInteractorOutputImpl {
    }
}
