/*
 * Hands request outcomes to the thread that owns a Handler. The method a marks the request as
 * delivered, adds a marker, then posts a DeliveryRunnable through an executor that passes each
 * runnable to handler.post.
 */
package c.c.b;

import android.os.Handler;

import java.util.concurrent.Executor;

public class ExecutorDelivery implements m_2 {
	public final Executor executor;

	public ExecutorDelivery(Handler handler) {
		this.executor = new Executor() {
			@Override
			public void execute(Runnable runnable) {
				handler.post(runnable);
			}
		};
	}

	public void a(j_2<?> request, l_2<?> response) {
		request.markDelivered();
		request.addMarker("post-response");
		// No follow-up runnable is passed here, so the afterDelivery step in run is skipped.
		this.executor.execute(new DeliveryRunnable(request, response, null));
	}

	public static class DeliveryRunnable implements Runnable {
		public final Runnable afterDelivery;
		public final j_2 request;
		public final l_2 response;

		public DeliveryRunnable(j_2 request, l_2 response, Runnable runnable) {
			this.request = request;
			this.response = response;
			this.afterDelivery = runnable;
		}

		@Override
		public void run() {
			// The cancel check runs when the handler runs the task, so a cancel made after posting
			// still prevents delivery.
			if (this.request.isCanceled()) {
				this.request.finish("canceled-at-delivery");
				return;
			}

			// no error on the response: deliver its result
			if (this.response.c == null) {
				this.request.deliverResponse(this.response.a);
			} else {
				this.request.deliverError(this.response.c);
			}

			// When response.d is set, the request is not finished, so it stays open for a later
			// delivery.
			if (this.response.d) {
				this.request.addMarker("intermediate-response");
			} else {
				this.request.finish("done");
			}

			if (this.afterDelivery != null) {
				this.afterDelivery.run();
			}
		}
	}
}
