/*
 * Runs the detail screen's three REST calls through PelanggaranRestModel, each authenticated with
 * the token read from AppSession, and forwards the results to the InteractorOutput. Each call
 * subscribes a DisposableObserver and registers it in one shared CompositeDisposable. That lets
 * onDestroy cancel all pending calls at once, and onRestartDisposable swap in another composite
 * for later calls. The three observers map errors to a code and message in the same way before
 * calling onFailedAPI.
 */
package id.ralrivik.android.feature.pelanggaran.detail;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.models.pelanggaran.PelanggaranRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

import app.util.AppUtils;

public final class DetailInteractor implements DetailContract.Interactor {
   /**
    * The output is read again at delivery time in every callback, so replacing it through
    * setOutput redirects pending results, and setting it to null drops them silently.
    */
   private DetailContract.InteractorOutput output;
   /**
    * This field is not final because onRestartDisposable replaces it with whatever
    * disposeAndRecreate returns.
    */
   private CompositeDisposable disposable;
   private final AppSession appSession;

   public final DetailContract.InteractorOutput getOutput() {
      return this.output;
   }

   public final void setOutput(DetailContract.InteractorOutput output) {
      this.output = output;
   }

   public DetailInteractor(DetailContract.InteractorOutput output) {
      this.output = output;
      this.disposable = new CompositeDisposable();
      this.appSession = new AppSession();
   }

   @Override
   public void onDestroy() {
      // Once the composite is disposed, RxJava disposes any observer added to it later as soon as
      // it is added. Calls made after this without onRestartDisposable therefore deliver nothing
      // afterwards.
      this.disposable.dispose();
   }

   @Override
   public void onRestartDisposable() {
      this.disposable = AppUtils.disposeAndRecreate(this.disposable);
   }

   @Override
   public void callUpdateDateAPI(Context context, PelanggaranRestModel restModel, String id, String date) {
      String token = this.appSession.getToken(context);
      // The composite is captured before the request is built, so the observer joins the composite
      // that is current when the call starts.
      CompositeDisposable disposable = this.disposable;
      // A missing token throws NullPointerException on the calling thread before any request is
      // made, and onFailedAPI is not reached.
      Objects.requireNonNull(token);
      Observable<Message> rest = restModel.updateDatePelanggaran(token, id, date);
      DisposableObserver<Message> observer = new DisposableObserver<Message>() {
         @Override
         public void onNext(Message t) {
            DetailContract.InteractorOutput output = DetailInteractor.this.getOutput();
            if (output != null) {
               // A successful date update is reported through the same callback as approval,
               // carrying the server's message text.
               output.onSuccessDeleteDetail(t.getMessage());
            }

         }

         @Override
         public void onError(Throwable e) {
            e.printStackTrace();
            // The mapping works like this. A RestException with code 401 and a null message
            // becomes (401, "There is an error"). Any other Throwable becomes (999,
            // String.valueOf(message)), so a null message arrives as the text "null".
            String msg = "There is an error";
            int error = 999;
            if (e instanceof RestException) {
               error = ((RestException)e).getErrorCode();
               msg = e.getMessage();
               if (msg == null) {
                  msg = "There is an error";
               }
            } else {
               msg = String.valueOf(e.getMessage());
            }

            DetailContract.InteractorOutput output = DetailInteractor.this.getOutput();
            if (output != null) {
               output.onFailedAPI(error, msg);
            }

         }

         @Override
         public void onComplete() {
         }
      };
      // The observer is subscribed first and then added, so dispose on the composite cancels it
      // while the request is in flight.
      rest.subscribeWith(observer);
      disposable.add(observer);
   }

   @Override
   public void callAproveDetailAPI(Context context, PelanggaranRestModel restModel, String id, String value, String alasan) {
      String token = this.appSession.getToken(context);
      CompositeDisposable disposable = this.disposable;
      Objects.requireNonNull(token);
      Observable<Message> rest = restModel.aproveLaporanSantri(token, id, value, alasan);
      DisposableObserver<Message> observer = new DisposableObserver<Message>() {
         @Override
         public void onNext(Message t) {
            DetailContract.InteractorOutput output = DetailInteractor.this.getOutput();
            if (output != null) {
               // The approve and reject result from aproveLaporanSantri is reported here as well,
               // which DetailActivity cannot tell apart from a date update.
               output.onSuccessDeleteDetail(t.getMessage());
            }

         }

         @Override
         public void onError(Throwable e) {
            e.printStackTrace();
            String msg = "There is an error";
            int error = 999;
            if (e instanceof RestException) {
               error = ((RestException)e).getErrorCode();
               msg = e.getMessage();
               if (msg == null) {
                  msg = "There is an error";
               }
            } else {
               msg = String.valueOf(e.getMessage());
            }

            DetailContract.InteractorOutput output = DetailInteractor.this.getOutput();
            if (output != null) {
               output.onFailedAPI(error, msg);
            }

         }

         @Override
         public void onComplete() {
         }
      };
      rest.subscribeWith(observer);
      disposable.add(observer);
   }

   @Override
   public void callRekapAPI(Context context, PelanggaranRestModel restModel, String id) {
      String token = this.appSession.getToken(context);
      CompositeDisposable disposable = this.disposable;
      Objects.requireNonNull(token);
      // Fetches the report for id, and the emitted list is forwarded unchanged, including when it
      // is empty.
      Observable<List<Pelanggaran>> rest = restModel.getLaporanSantri(token, id);
      DisposableObserver<List<Pelanggaran>> observer = new DisposableObserver<List<Pelanggaran>>() {
         @Override
         public void onNext(List<Pelanggaran> t) {
            DetailContract.InteractorOutput output = DetailInteractor.this.getOutput();
            if (output != null) {
               output.onSuccessGetData(t);
            }

         }

         @Override
         public void onError(Throwable e) {
            e.printStackTrace();
            String msg = "There is an error";
            int error = 999;
            if (e instanceof RestException) {
               error = ((RestException)e).getErrorCode();
               msg = e.getMessage();
               if (msg == null) {
                  msg = "There is an error";
               }
            } else {
               msg = String.valueOf(e.getMessage());
            }

            DetailContract.InteractorOutput output = DetailInteractor.this.getOutput();
            if (output != null) {
               output.onFailedAPI(error, msg);
            }

         }

         @Override
         public void onComplete() {
         }
      };
      rest.subscribeWith(observer);
      // Like the other calls, this registration is what lets onDestroy cancel a pending fetch.
      disposable.add(observer);
   }
}
