/*
 * Requests the family members with the stored session token and reports to its output: the list on
 * success, or a code and message on failure. Each subscription is added to a single
 * CompositeDisposable, which onDestroy disposes all at once.
 */
package id.ralrivik.android.feature.dataKeluarga.list;

import android.content.Context;

import java.util.List;
import java.util.Objects;

import id.ralrivik.android.models.staff.Keluarga;
import id.ralrivik.android.models.staff.StaffRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Fetches the signed-in staff member's family members.
 */
public final class DataKeluargaListInteractor implements DataKeluargaListContract.Interactor {
    private final DataKeluargaListContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();

    public DataKeluargaListInteractor(DataKeluargaListContract.InteractorOutput output) {
        this.output = output;
    }

    @Override
    public void callGetKeluargaAPI(Context context, StaffRestModel model) {
        String token = appSession.getToken(context);
        // A missing token throws NullPointerException here, before anything is requested. It
        // reaches the caller, never onFailedAPI.
        Objects.requireNonNull(token);
        disposable.add(model.getKeluarga(token).subscribeWith(new DisposableObserver<List<Keluarga>>() {
            @Override
            public void onNext(List<Keluarga> list) {
                output.onSuccessGetKeluarga(list);
            }

            @Override
            public void onError(Throwable e) {
                // A RestException keeps its error code and falls back to the fixed text when its
                // message is null. Every other throwable is reported with code 999.
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
                    // String.valueOf maps a null message to the text "null". For example, a
                    // throwable with no message arrives as code 999 with "null".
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
        // Once disposed the composite stays so, and a later callGetKeluargaAPI would be cancelled
        // the moment it is added.
        disposable.dispose();
    }
}
