/*
 * Declares the MVP contract for the history screen. The View can open the add page and a filter
 * dialog, and the Presenter receives the launching Intent when the view is created and is torn
 * down with onDestroy. The Interactor only cancels and restarts its pending work, and
 * InteractorOutput declares no callbacks of its own.
 */
package id.ralrivik.android.feature.historyTransaction.main;

import android.content.Intent;

import id.ralrivik.android.base.BaseInteractorImpl;
import id.ralrivik.android.base.BaseInteractorOutputImpl;
import id.ralrivik.android.base.BasePresenterImpl;
import id.ralrivik.android.base.BaseViewImpl;
import id.ralrivik.android.models.DialogModel;

import java.util.List;

public interface HistoryContract {

  interface View extends BaseViewImpl {
    void openAddPage();
    /**
     * position is the index handed to BottomDialog along with the items and the current selection.
     */
    void openFilterByStatusDialog(String title, List<DialogModel> list, DialogModel selected, int position);
  }

  interface Presenter extends BasePresenterImpl<HistoryContract.View> {

    /**
     * Dipanggil saat view dibuat
     *
     * @param intent - nilai kiriman dari intent
     */
    void onViewCreated(Intent intent);

    void onDestroy();

  }

  interface Interactor extends BaseInteractorImpl {
    void onDestroy();
    void onRestartDisposable();
  }

  interface InteractorOutput extends BaseInteractorOutputImpl {

  }

}
