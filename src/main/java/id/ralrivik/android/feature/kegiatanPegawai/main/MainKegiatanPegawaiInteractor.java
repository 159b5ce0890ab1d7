/*
 * Runs every request for one staff activity through RapatRestModel with the stored session token:
 * four tab loads named peserta, detail, hasil and foto, plus comment, photo upload and attendance.
 * All of them go through the private subscribe helper. The helper holds each request in one
 * CompositeDisposable, routes its value to the matching InteractorOutput method and sends any
 * failure to onFailedAPI. onDestroy disposes that composite, cancelling every pending request.
 */
package id.ralrivik.android.feature.kegiatanPegawai.main;

import android.content.Context;

import java.util.Objects;

import id.ralrivik.android.models.rapat.RapatRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

/**
 * Loads the tabs of one staff activity and sends its comments, photos and attendance.
 */
public final class MainKegiatanPegawaiInteractor implements MainKegiatanPegawaiContract.Interactor {
    private final MainKegiatanPegawaiContract.InteractorOutput output;
    private final AppSession appSession = new AppSession();
    private final CompositeDisposable disposable = new CompositeDisposable();

    public MainKegiatanPegawaiInteractor(MainKegiatanPegawaiContract.InteractorOutput output) {
        this.output = output;
    }

    /**
     * Throws NullPointerException when no token is stored, before the request is built, so the
     * caller gets no onFailedAPI for it.
     */
    private String token(Context context) {
        return Objects.requireNonNull(appSession.getToken(context));
    }

    @Override
    public void callGetPesertaAPI(Context context, RapatRestModel model, String id_meeting) {
        // The peserta tab answers through onSuccessGetProducts; the other tabs use the numbered
        // outputs 2 to 4 in the order detail, hasil, foto.
        subscribe(model.getTab(token(context), "peserta", id_meeting), output::onSuccessGetProducts);
    }

    @Override
    public void callGetProducts2API(Context context, RapatRestModel model, String id_meeting) {
        subscribe(model.getTab(token(context), "detail", id_meeting), output::onSuccessGetProducts2);
    }

    @Override
    public void callGetHasilAPI(Context context, RapatRestModel model, String id_meeting) {
        subscribe(model.getTab(token(context), "hasil", id_meeting), output::onSuccessGetProducts3);
    }

    @Override
    public void callGetPhotoAPI(Context context, RapatRestModel model, String id_meeting) {
        subscribe(model.getTab(token(context), "foto", id_meeting), output::onSuccessGetProducts4);
    }

    @Override
    public void callCommentAPI(Context context, RapatRestModel model, String id_meeting, String text) {
        // Only the response's message text reaches the output.
        subscribe(model.comment(token(context), id_meeting, text), m -> output.onSuccessComment(m.getMessage()));
    }

    /** A finished upload is reported like a comment: the screen reloads. */
    @Override
    public void callUploadFotoAPI(Context context, RapatRestModel model, String id_meeting, String photoPath) {
        subscribe(model.uploadFoto(token(context), id_meeting, photoPath), m -> output.onSuccessComment(m.getMessage()));
    }

    @Override
    public void callPresensiAPI(Context context, RapatRestModel model, String id_meeting, String koordinat, String mock) {
        // koordinat and mock go to the request unchanged.
        subscribe(model.presensi(token(context), id_meeting, koordinat, mock), m -> output.onSuccessPresensi(m.getMessage()));
    }

    /**
     * Generic, so one observer serves both list tabs and message responses; onNext is the per-call
     * handler.
     */
    private <T> void subscribe(Observable<T> request, Consumer<T> onNext) {
        disposable.add(request.subscribeWith(new DisposableObserver<T>() {
            @Override
            public void onNext(T data) {
                try {
                    onNext.accept(data);
                } catch (Exception e) {
                    // Consumer.accept declares a checked Exception, which onNext cannot throw, so
                    // it is wrapped in RuntimeException.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A backend error keeps its code; anything else is reported as 999.
                if (e instanceof RestException) {
                    String message = e.getMessage();
                    // A null message becomes "There is an error"; for non-backend errors without a
                    // message, String.valueOf gives "null".
                    output.onFailedAPI(((RestException) e).getErrorCode(), message == null ? "There is an error" : message);
                } else {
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
        // Calls added after this are disposed at once by the disposed composite.
        disposable.dispose();
    }
}
