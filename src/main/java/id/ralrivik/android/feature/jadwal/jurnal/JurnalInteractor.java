/*
 * Runs the two journal network calls with RxJava and reports each result to an InteractorOutput.
 * Each call reads the session token, subscribes an observer to the model's Observable and adds it
 * to one shared CompositeDisposable, so onDestroy cancels every pending call at once. Errors
 * become a code and a message: a RestException keeps its own code, and anything else gets 999.
 */
package id.ralrivik.android.feature.jadwal.jurnal;

import android.content.Context;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import id.ralrivik.android.models.Message;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.models.jadwal.JadwalRestModel;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.utils.AppSession;

import java.util.List;
import java.util.Objects;

public final class JurnalInteractor implements JurnalContract.Interactor {

	private final AppSession appSession;

	/**
	 * After dispose() a CompositeDisposable immediately disposes anything added to it. For this
	 * reason, onRestartDisposable swaps in the instance returned by AppUtils.disposeAndRecreate
	 * before new calls are made.
	 */
	private CompositeDisposable disposable;

	/**
	 * The output can be null or replaced through setOutput. Every callback reads it again through
	 * getOutput and drops the result when it is null.
	 */
	private JurnalContract.InteractorOutput output;

	public JurnalInteractor(JurnalContract.InteractorOutput output) {
		this.output = output;
		this.disposable = new CompositeDisposable();
		this.appSession = new AppSession();
	}

	public void callAddAPI(Context context, JadwalRestModel model, String id_kelas, String id_mapel, String bab, String detail, String id_timetable) {
		String token = this.appSession.getToken(context);
		CompositeDisposable disposable = this.disposable;
		// If the session returns no token, this throws NullPointerException before any request is
		// built.
		Objects.requireNonNull(token);
		Observable<Message> obs = model.addJurnal(token, id_kelas, id_mapel, bab, detail, id_timetable);
		DisposableObserver<Message> res = new DisposableObserver<Message>() {
			@Override
			public void onComplete() {
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				int code;
				String msg;
				// With a RestException, its code is used, and a null message becomes "There is an
				// error". Any other Throwable gets code 999, and a null message turns into the
				// text "null" through String.valueOf.
				if (e instanceof RestException) {
					code = ((RestException) e).getErrorCode();
					String errorMessage = e.getMessage();
					if (errorMessage == null) {
						msg = "There is an error";
					} else {
						msg = errorMessage;
					}

				} else {
					code = 999;
					msg = String.valueOf(e.getMessage());
				}

				JurnalContract.InteractorOutput output = JurnalInteractor.this.getOutput();
				if (output != null) {
					output.onFailedAPI(code, msg);
				}

			}

			@Override
			public void onNext(Message response) {
				// Only the message text of the response is passed on.
				JurnalContract.InteractorOutput output = JurnalInteractor.this.getOutput();
				if (output != null) {
					output.onSuccessAdd(response.getMessage());
				}

			}
		};

		// subscribeWith returns the observer it was given, so res is the subscription that
		// onDestroy will cancel.
		obs.subscribeWith(res);
		disposable.add(res);
	}

	/**
	 * Uses the same token, error mapping and disposal steps as callAddAPI, but delivers the
	 * fetched list to onSuccessGetData.
	 */
	public void callRekapAPI(Context context, JadwalRestModel restModel, String id_kelas, String id_mapel, String id_timetable) {
		String token = this.appSession.getToken(context);
		CompositeDisposable disposable = this.disposable;
		Objects.requireNonNull(token);
		Observable<List<Jadwal>> obs = restModel.getJadwal(token, id_kelas, id_mapel, id_timetable);
		DisposableObserver<List<Jadwal>> res = new DisposableObserver<List<Jadwal>>() {
			@Override
			public void onComplete() {
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				int code;
				String message;
				if (e instanceof RestException) {
					code = ((RestException) e).getErrorCode();
					String errorMessage = e.getMessage();
					if (errorMessage == null) {
						message = "There is an error";
					} else {
						message = errorMessage;
					}

				} else {
					code = 999;
					message = String.valueOf(e.getMessage());
				}

				JurnalContract.InteractorOutput output = JurnalInteractor.this.getOutput();
				if (output != null) {
					output.onFailedAPI(code, message);
				}

			}

			@Override
			public void onNext(List<Jadwal> response) {
				JurnalContract.InteractorOutput output = JurnalInteractor.this.getOutput();
				if (output != null) {
					output.onSuccessGetData(response);
				}

			}
		};

		obs.subscribeWith(res);
		disposable.add(res);
	}

	public final JurnalContract.InteractorOutput getOutput() {
		return this.output;
	}

	public void onDestroy() {
		// This cancels all tracked calls, so results that arrive afterwards are not delivered.
		this.disposable.dispose();
	}

	public void onRestartDisposable() {
		CompositeDisposable oldDisposable = this.disposable;
		this.disposable = AppUtils.disposeAndRecreate(oldDisposable);
	}

	public final void setOutput(JurnalContract.InteractorOutput output) {
		this.output = output;
	}

}
