/*
 * Performs the three REST calls for meal attendance: list, check-in by id and check-in by search
 * text. It reports each outcome to an InteractorOutput. Every call reads the session token,
 * subscribes an observer and stores that observer in one shared CompositeDisposable, so onDestroy
 * can cancel all pending requests together. All three error handlers convert a failure to a code
 * and message in the same way.
 */
package id.ralrivik.android.feature.presensiSantri.makan.presensi;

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

public final class ListAbsensiMakanInteractor
  implements ListAbsensiMakanContract.Interactor
{
  /**
   * Supplies the auth token that each request needs.
   */
  private final AppSession appSession;
  /**
   * Holds every live subscription; onRestartDisposable swaps in a fresh instance.
   */
  private CompositeDisposable disposable;
  /**
   * May be set to null through setOutput, so each callback checks it before reporting.
   */
  private ListAbsensiMakanContract.InteractorOutput output;
  
  public ListAbsensiMakanInteractor(ListAbsensiMakanContract.InteractorOutput output)
  {
    this.output = output;
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    this.disposable = compositeDisposable;
    AppSession appSession = new AppSession();
    this.appSession = appSession;
  }
  
  @Override
  public void callGetDataAPI(Context context, SiswaRestModel restModel, String date, String waktu)
  {
    String token = this.appSession.getToken(context);
    CompositeDisposable disposable = this.disposable;
    // With no stored token, this throws before any request is built.
    Objects.requireNonNull(token);
    Observable<List<Siswa>> jadwalMakan = restModel.getJadwalMakan(token, date, waktu);
    DisposableObserver<List<Siswa>> res = new DisposableObserver<List<Siswa>>() {
      @Override
      public void onError(Throwable e)
      {
        int errCode;
        String msg;
        e.printStackTrace();
        // RestException keeps the server's code, and a missing message becomes a generic text. Any
        // other failure gets code 999, and String.valueOf turns a null message into "null".
        boolean cond = e instanceof RestException;
        if (cond)
        {
          errCode = ((RestException)e).getErrorCode();
          msg = e.getMessage();
          if (msg == null)
          {
            msg = "There is an error";
          }
        }
        else
        {
          msg = String.valueOf(e.getMessage());
          errCode = 999;
        }
        ListAbsensiMakanContract.InteractorOutput output = getOutput();
        if (output != null)
        {
          output.onFailedAPI(errCode, msg);
        }
      }
      
      @Override
      public void onNext(List<Siswa> response)
      {
        ListAbsensiMakanContract.InteractorOutput output = getOutput();
        if (output != null)
        {
          output.onSuccessGetData(response);
        }
      }
      
      // Nothing to do on completion because the result is delivered in onNext.
      @Override
      public void onComplete() {}
    };
    // Subscribing starts the request; the observer is also added to the composite so that
    // onDestroy can cancel it.
    jadwalMakan.subscribeWith(res);
    disposable.add(res);
  }
  
  @Override
  public void callGetSantriAPI(Context context, SiswaRestModel restModel, String idSiswa, String jenis)
  {
    String token = this.appSession.getToken(context);
    CompositeDisposable disposable = this.disposable;
    Objects.requireNonNull(token);
    Observable<Message> santriMakan = restModel.getSantriMakan(token, idSiswa, jenis);
    DisposableObserver<Message> res = new DisposableObserver<Message>() {
      @Override
      public void onError(Throwable e)
      {
        int errCode;
        String msg;
        e.printStackTrace();
        boolean cond = e instanceof RestException;
        if (cond)
        {
          errCode = ((RestException)e).getErrorCode();
          msg = e.getMessage();
          if (msg == null)
          {
            msg = "There is an error";
          }
        }
        else
        {
          msg = String.valueOf(e.getMessage());
          errCode = 999;
        }
        ListAbsensiMakanContract.InteractorOutput output = getOutput();
        if (output != null)
        {
          output.onFailedAPI(errCode, msg);
        }
      }
      
      @Override
      public void onNext(Message response)
      {
        ListAbsensiMakanContract.InteractorOutput output = getOutput();
        if (output != null)
        {
          // The returned Message is not inspected; any response counts as success.
          output.onSuccessGetAbsen();
        }
      }
      
      @Override
      public void onComplete() {}
    };
    santriMakan.subscribeWith(res);
    disposable.add(res);
  }
  
  @Override
  public void callGetSantriSearchAPI(Context context, SiswaRestModel restModel, String search, String jenis)
  {
    String token = this.appSession.getToken(context);
    CompositeDisposable disposable = this.disposable;
    Objects.requireNonNull(token);
    // Differs from callGetSantriAPI only in sending search text instead of a student id.
    Observable<Message> santriMakanSearch = restModel.getSantriMakanSearch(token, search, jenis);
    DisposableObserver<Message> res = new DisposableObserver<Message>() {
      @Override
      public void onError(Throwable e)
      {
        int errCode;
        String msg;
        e.printStackTrace();
        boolean cond = e instanceof RestException;
        if (cond)
        {
          errCode = ((RestException)e).getErrorCode();
          msg = e.getMessage();
          if (msg == null)
          {
            msg = "There is an error";
          }
        }
        else
        {
          msg = String.valueOf(e.getMessage());
          errCode = 999;
        }
        ListAbsensiMakanContract.InteractorOutput output = getOutput();
        if (output != null)
        {
          output.onFailedAPI(errCode, msg);
        }
      }
      
      @Override
      public void onNext(Message response)
      {
        ListAbsensiMakanContract.InteractorOutput output = getOutput();
        if (output != null)
        {
          output.onSuccessGetAbsen();
        }
      }
      
      @Override
      public void onComplete() {}
    };
    santriMakanSearch.subscribeWith(res);
    disposable.add(res);
  }
  
  public final ListAbsensiMakanContract.InteractorOutput getOutput()
  {
    return output;
  }
  
  @Override
  public void onDestroy()
  {
    // In RxJava, a disposed CompositeDisposable also disposes anything added to it later, so calls
    // made after this are cancelled at once unless onRestartDisposable runs first.
    this.disposable.dispose();
  }
  
  @Override
  public void onRestartDisposable()
  {
    this.disposable.dispose();
    // A new composite is needed because a disposed one cannot be reused.
    this.disposable = new CompositeDisposable();
  }
  
  /**
   * Passing null stops later results from being delivered.
   */
  public final void setOutput(ListAbsensiMakanContract.InteractorOutput interactorOutput)
  {
    output = interactorOutput;
  }
}
