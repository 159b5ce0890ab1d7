/*
 * Runs the attendance list screen's three network calls with RxJava and reports each outcome to
 * the output. Each call reads the session token and gets an Observable from the REST model. It
 * subscribes a one-off observer and adds that observer to a shared CompositeDisposable, so
 * onDestroy can cancel every call still running. Errors become an error code and a message. The
 * output can be swapped or cleared through setOutput, so every callback checks it for null first.
 */
package id.ralrivik.android.feature.presensiSantri.kegiatan.presensi;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.models.siswa.SiswaRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class ListAbsensiKegiatanInteractor implements ListAbsensiKegiatanContract.Interactor {

  private final AppSession appSession;

  /**
   * Holds every live subscription from the three calls; disposing it stops their callbacks from
   * reaching the output.
   */
  private CompositeDisposable disposable;
  private ListAbsensiKegiatanContract.InteractorOutput output;

  public ListAbsensiKegiatanInteractor(ListAbsensiKegiatanContract.InteractorOutput output) {
    this.output = output;
    this.disposable = new CompositeDisposable();
    this.appSession = new AppSession();
  }

  public final ListAbsensiKegiatanContract.InteractorOutput getOutput() {
    return output;
  }

  public final void setOutput(ListAbsensiKegiatanContract.InteractorOutput interactorOutput) {
    output = interactorOutput;
  }

  @Override public void onRestartDisposable() {
    // A disposed CompositeDisposable also disposes anything added to it later, so a fresh one is
    // created to let new calls be tracked.
    disposable.dispose();
    disposable = new CompositeDisposable();
  }

  @Override public void onDestroy() {
    // No replacement is made here, so an observer from a call made after this is disposed as soon
    // as it is added.
    disposable.dispose();
  }

  @Override
  public void callGetDataAPI(Context context, SiswaRestModel restModel, String date, String type) {
    String token = appSession.getToken(context);
    // A missing token throws NullPointerException before any request is built.
    Objects.requireNonNull(token);

    Observable<List<Siswa>> observable = restModel.getJadwalKegiatan(token, date, type);
    DisposableObserver<List<Siswa>> resultObserver =
        new DisposableObserver<List<Siswa>>() {
          @Override public void onNext(List<Siswa> response) {
            ListAbsensiKegiatanContract.InteractorOutput interactorOutput = getOutput();
            if (interactorOutput != null) {
              interactorOutput.onSuccessGetData(response);
            }
          }

          @Override public void onError(Throwable th) {
            th.printStackTrace();
            // Defaults for non-REST failures: code 999 and the raw message; String.valueOf turns a
            // null message into the text "null".
            int errorCode = 999;
            String msg = String.valueOf(th.getMessage());

            // A RestException supplies its own code and message, with "There is an error" used
            // when the message is null.
            if (th instanceof RestException) {
              RestException cause = (RestException) th;
              errorCode = cause.getErrorCode();
              msg = cause.getMessage();
              if (msg == null) {
                msg = "There is an error";
              }
            }

            ListAbsensiKegiatanContract.InteractorOutput interactorOutput = getOutput();
            if (interactorOutput != null) {
              interactorOutput.onFailedAPI(errorCode, msg);
            }
          }

          // Results come only through onNext, so completion needs no handling.
          @Override public void onComplete() {
          }
        };

    // Subscribing starts the request; adding the observer afterwards lets onDestroy or
    // onRestartDisposable cancel it.
    observable.subscribe(resultObserver);
    disposable.add(resultObserver);
  }

  @Override
  public void callGetSantriAPI(Context context, SiswaRestModel restModel, String siswaId, String type) {
    String token = appSession.getToken(context);
    Objects.requireNonNull(token);

    // The Message body is not read; any response counts as success.
    Observable<Message> observable = restModel.getSantriKegiatan(token, siswaId, type);
    DisposableObserver<Message> resultObserver =
        new DisposableObserver<Message>() {
          @Override
          public void onNext(Message response) {
            ListAbsensiKegiatanContract.InteractorOutput interactorOutput = getOutput();
            if (interactorOutput != null) {
              interactorOutput.onSuccessGetAbsen();
            }
          }

          @Override
          public void onError(Throwable th) {
            th.printStackTrace();
            int errorCode = 999;
            String msg = String.valueOf(th.getMessage());

            if (th instanceof RestException) {
              RestException cause = (RestException) th;
              errorCode = cause.getErrorCode();
              msg = cause.getMessage();
              if (msg == null) {
                msg = "There is an error";
              }
            }

            ListAbsensiKegiatanContract.InteractorOutput interactorOutput = getOutput();
            if (interactorOutput != null) {
              interactorOutput.onFailedAPI(errorCode, msg);
            }
          }

          @Override public void onComplete() {
          }
        };

    observable.subscribe(resultObserver);
    disposable.add(resultObserver);
  }

  @Override
  public void callGetSantriSearchAPI(Context context, SiswaRestModel restModel, String search, String type) {
    String token = appSession.getToken(context);
    Objects.requireNonNull(token);

    // Same handling as callGetSantriAPI, but the student is found by the search value, such as a
    // scanned barcode.
    Observable<Message> observable = restModel.getSantriKegiatanSearch(token, search, type);
    DisposableObserver<Message> resultObserver =
        new DisposableObserver<Message>() {
          @Override
          public void onNext(Message response) {
            ListAbsensiKegiatanContract.InteractorOutput interactorOutput = getOutput();
            if (interactorOutput != null) {
              interactorOutput.onSuccessGetAbsen();
            }
          }

          @Override
          public void onError(Throwable th) {
            th.printStackTrace();
            int errorCode = 999;
            String msg = String.valueOf(th.getMessage());

            if (th instanceof RestException) {
              RestException cause = (RestException) th;
              errorCode = cause.getErrorCode();
              msg = cause.getMessage();
              if (msg == null) {
                msg = "There is an error";
              }
            }

            ListAbsensiKegiatanContract.InteractorOutput interactorOutput = getOutput();
            if (interactorOutput != null) {
              interactorOutput.onFailedAPI(errorCode, msg);
            }
          }

          @Override public void onComplete() {
          }
        };

    observable.subscribe(resultObserver);
    disposable.add(resultObserver);
  }

}
