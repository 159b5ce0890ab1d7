/*
 * Declares the roles of the page opened for a single item. The presenter starts from the Intent
 * that opened the page, and the view receives a title, url and content to show, a code with a
 * message, or an id when closing.
 */
package id.ralrivik.android.feature.quran.view;

import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;

public interface ViewNewsContract {
    interface View extends BaseViewImpl {
        void setNews(String title, String url, String content);
        void showMessage(int code, String msg);
        void onClose(int id);
    }

    interface Presenter extends BasePresenterImpl<View> {
        void onViewCreated(Intent intent);
        void onDestroy();
    }

    interface Interactor extends BaseInteractorImpl {
        void onDestroy();
        void onRestartDisposable();
    }

    /**
     * Declares no callbacks of its own beyond the base output type.
     */
    interface InteractorOutput extends BaseInteractorOutputImpl {
    }
}
