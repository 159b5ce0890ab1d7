/*
 * Runs the Hisnul Muslim list and search requests through SurahRestModel with the session token
 * from AppSession, and reports each emitted list or error to the InteractorOutput. Every request's
 * observer goes into one shared CompositeDisposable, so onDestroy cancels all running requests.
 * onRestartDisposable cancels them and opens a new container for the next ones. Results are
 * delivered through getOutput at callback time, so setOutput can redirect later results, or
 * silence them when set to null.
 */
package id.ralrivik.android.feature.hisnulMuslim.title;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.surah.Surah;
import id.ralrivik.android.models.surah.SurahRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class HisnulMuslimListInteractor implements HisnulMuslimListContract.Interactor {

  private HisnulMuslimListContract.InteractorOutput output;
  private CompositeDisposable disposable;
  private final AppSession appSession;


  public HisnulMuslimListInteractor(HisnulMuslimListContract.InteractorOutput output) {
    super();
    this.output = output;
    disposable = new CompositeDisposable();
    appSession = new AppSession();
  }

  @Override
  public void callGetSurahAPI(Context context, SurahRestModel surahRestModel, Integer page) {
    final String token = appSession.getToken(context);
    final CompositeDisposable disposable = this.disposable;
    // Without a stored token this throws NullPointerException before any request is made.
    Objects.requireNonNull(token);

    DisposableObserver<List<Surah>> observer = new DisposableObserver<List<Surah>>() {

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();

        int errorCode;
        String msg;

        // REST failures keep their own code and message, with fixed text when the message is null.
        // Any other failure gets code 999 and String.valueOf of its message, which is the text
        // "null" when there is none.
        if (e instanceof RestException) {
          errorCode = ((RestException) e).getErrorCode();
          msg = e.getMessage();
          if (msg == null) {
            msg = "There is an error";
          }
        } else {
          msg = String.valueOf(e.getMessage());
          errorCode = 999;
        }

        // The output is fetched now rather than captured earlier, so a null output set after the
        // request started drops the error.
        HisnulMuslimListContract.InteractorOutput output = HisnulMuslimListInteractor.this.getOutput();
        if (output != null) {
          output.onFailedAPI(errorCode, msg);
        }
      }

      @Override
      public void onNext(List<Surah> response) {
        HisnulMuslimListContract.InteractorOutput output = HisnulMuslimListInteractor.this.getOutput();
        if (output != null) {
          // Each emitted list is forwarded as it arrives; onComplete adds nothing.
          output.onSuccessGetNews(response);
        }
      }

      @Override
      public void onComplete() {

      }
    };

    surahRestModel.getHisnul(token, page).subscribeWith(observer);
    // Registering the observer lets onDestroy and onRestartDisposable cancel it, after which
    // neither onNext nor onError reaches the output.
    disposable.add(observer);

  }

  @Override
  public void callSearchAPI(Context context, SurahRestModel surahRestModel, String search) {

    final String token = appSession.getToken(context);
    final CompositeDisposable disposable = this.disposable;
    // Same token rule as the page request: a missing token throws before the search is sent.
    Objects.requireNonNull(token);

    DisposableObserver<List<Surah>> observer = new DisposableObserver<List<Surah>>() {

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();

        int errorCode;
        String msg;

        // Same error mapping as the page request: the REST code and message, or 999 and the
        // message text.
        if (e instanceof RestException) {
          errorCode = ((RestException) e).getErrorCode();
          msg = e.getMessage();
          if (msg == null) {
            msg = "There is an error";
          }
        } else {
          msg = String.valueOf(e.getMessage());
          errorCode = 999;
        }

        HisnulMuslimListContract.InteractorOutput output = HisnulMuslimListInteractor.this.getOutput();
        if (output != null) {
          output.onFailedAPI(errorCode, msg);
        }
      }

      @Override
      public void onNext(List<Surah> response) {
        HisnulMuslimListContract.InteractorOutput output = HisnulMuslimListInteractor.this.getOutput();
        if (output != null) {
          output.onSuccessGetNews(response);
        }
      }

      @Override
      public void onComplete() {

      }
    };

    // The keyword goes to searchDoa unchanged; the presenter only calls this for keywords that are
    // not blank.
    surahRestModel.searchDoa(token, search).subscribeWith(observer);
    disposable.add(observer);
  }

  public final HisnulMuslimListContract.InteractorOutput getOutput() {
    return this.output;
  }

  public final void setOutput(HisnulMuslimListContract.InteractorOutput output) {
    this.output = output;
  }

  @Override
  public void onDestroy() {
    // Cancels every request still running, so no later result or error reaches the output.
    this.disposable.dispose();
  }

  @Override
  public void onRestartDisposable() {
    // drop running requests and start over with a fresh container
    this.disposable.dispose();
    // A fresh container is needed because a disposed CompositeDisposable disposes each new
    // observer as soon as it is added.
    this.disposable = new CompositeDisposable();
  }

}
