/*
 * Results and failures go to the output: the list on success, a code and message on error.
 * onDestroy disposes the composite for good, so any call made after it is cancelled as soon as it
 * is added.
 */
package id.ralrivik.android.feature.addOn.workManagement.list;

import android.content.Context;

import java.util.List;
import java.util.Objects;

import id.ralrivik.android.models.staff.Staff;
import id.ralrivik.android.models.staff.StaffRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Fetches the staff list for the signed-in user. A new search cancels the one still running, so
 * only the latest text's answer arrives.
 */
public final class StaffListInteractor implements StaffListContract.Interactor {
    private final StaffListContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();

    public StaffListInteractor(StaffListContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetStaffAPI(Context context, StaffRestModel model, String search) {
        // clear() disposes the running request but keeps the composite usable, unlike dispose().
        disposable.clear();
        // Throws NullPointerException before any request when no token is saved.
        String token = Objects.requireNonNull(appSession.getToken(context));
        disposable.add(model.getPegawai(token, search).subscribeWith(new DisposableObserver<List<Staff>>() {
            @Override
            public void onNext(List<Staff> list) {
                output.onSuccessGetData(list);
            }

            @Override
            public void onError(Throwable e) {
                // A backend error keeps its code; anything else is reported as 999.
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    // A missing message is replaced by "There is an error"; the code is kept.
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
                    // A null message arrives as the text "null".
                    output.onFailedAPI(999, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
    }
}
