/*
 * Runs the edit-assessment screen's two network calls with RxJava and hands each result to an
 * InteractorOutput listener. Each call reads the session token, builds an Observable from the
 * given TahfidzRestModel, subscribes an observer and adds it to one shared CompositeDisposable. A
 * single dispose in onDestroy can then cancel every call still in flight. Failures are reduced to
 * a code and a message: a RestException keeps its own code, and anything else gets 999. The
 * listener is read through getOutput when each result arrives, so setOutput can redirect or
 * silence pending results.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.edit;

import android.content.Context;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.models.tahfidz.TahfidzRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class EditPenilaianInteractor implements EditPenilaianContract.Interactor {
  /**
   * Not final: setOutput may replace it, and callbacks skip delivery when it is null.
   */
  private EditPenilaianContract.InteractorOutput output;
  /**
   * Replaced by onRestartDisposable. A CompositeDisposable that has already been disposed disposes
   * anything added to it right away.
   */
  private CompositeDisposable disposable;
  private final AppSession appSession;

  public EditPenilaianInteractor(EditPenilaianContract.InteractorOutput output) {
    this.output = output;
    this.disposable = new CompositeDisposable();
    this.appSession = new AppSession();
  }

  @Override
  public void callEditAPI(Context appContext, TahfidzRestModel rest, String id, String id_jenis, String nilai, String detail) {
    String token = appSession.getToken(appContext);
    final CompositeDisposable compositeDisposable = this.disposable;
    // A missing session token fails here with NullPointerException, before any request is built.
    Objects.requireNonNull(token);
    final Observable<Message> editPenilaianSantri = rest.editPenilaianSantri(
      token,
      id,
      id_jenis,
      nilai,
      detail
    );
    final DisposableObserver<Message> singleObserverMsg = new DisposableObserver<Message>() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        String errorMessage;
        int responseCode;
        // A RestException carries its own error code; if its message is null, a fixed generic text
        // is used instead.
        if (e instanceof RestException) {
          responseCode = ((RestException) e).getErrorCode();
          errorMessage = e.getMessage();
          if (errorMessage == null) {
            errorMessage = "There is an error";
          }
        } else {
          // String.valueOf turns a null message into the text "null", and 999 marks every failure
          // that is not a RestException.
          errorMessage = String.valueOf(e.getMessage());
          responseCode = 999;
        }

        EditPenilaianContract.InteractorOutput presenterOutput = getOutput();

        if (presenterOutput != null) {
          presenterOutput.onFailedAPI(responseCode, errorMessage);
        }

      }

      @Override
      public void onNext(Message response) {
        EditPenilaianContract.InteractorOutput presenterOutput = getOutput();

        if (presenterOutput != null) {
          String msg = response.getMessage();
          presenterOutput.onSuccessAdd(msg);
        }
      }
    };
    editPenilaianSantri.subscribeWith(singleObserverMsg);
    // The observer is added after subscribing so that onDestroy can cancel it. If the container
    // was already disposed, the add disposes it at once.
    compositeDisposable.add(singleObserverMsg);
  }

  @Override
  public void callGetStoressAPI(Context appContext, TahfidzRestModel rest) {
    String token = appSession.getToken(appContext);
    final CompositeDisposable compositeDisposable = this.disposable;
    Objects.requireNonNull(token);
    // Requests the "santri" assessment types with the session token.
    final Observable<List<Tahfidz>> getBranches = rest.typeNilai(
      token,
      "santri"
    );

    // A raw DisposableObserver: its untyped onNext casts each item and hands it to the typed
    // overload below.
    final DisposableObserver observer = new DisposableObserver() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        String errorMessage;
        int responseCode;
        if (e instanceof RestException) {
          responseCode = ((RestException) e).getErrorCode();
          errorMessage = e.getMessage();
          if (errorMessage == null) {
            errorMessage = "There is an error";
          }
        } else {
          errorMessage = String.valueOf(e.getMessage());
          responseCode = 999;
        }

        EditPenilaianContract.InteractorOutput presenterOutput = getOutput();

        if (presenterOutput != null) {
          presenterOutput.onFailedAPI(responseCode, errorMessage);
        }

      }

      @Override
      public void onNext(Object list) {
        // The cast gives the argument the static type List<Tahfidz>, so this call resolves to the
        // overload below and does not recurse into itself.
        onNext((List<Tahfidz>) list);
      }

      public void onNext(List<Tahfidz> response) {
        EditPenilaianContract.InteractorOutput presenterOutput = getOutput();

        if (presenterOutput != null) {
          presenterOutput.onSuccessGetStore(response);
        }
      }
    };

    getBranches.subscribeWith(observer);
    compositeDisposable.add(observer);
  }


  public final EditPenilaianContract.InteractorOutput getOutput() {
    return this.output;
  }

  @Override
  public void onDestroy() {
    // Cancels every tracked call. Later calls are disposed as soon as they are added, until
    // onRestartDisposable runs.
    disposable.dispose();
  }

  @Override
  public void onRestartDisposable() {
    // Keeps the container returned by AppUtils.disposeAndRecreate, given the current one, for the
    // calls that follow.
    disposable = (AppUtils.disposeAndRecreate(disposable));
  }

  public final void setOutput(EditPenilaianContract.InteractorOutput output) {
    this.output = output;
  }
}
