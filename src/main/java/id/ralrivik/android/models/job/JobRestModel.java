/*
 * Fetches one request's header and timeline as a DetailsJob by its invoice number, from either
 * pengadaan/job or obat/job. Both calls share the same reply type and query parameter and differ
 * only in the URL. Each public method forwards the token and invoice to the Api and passes the
 * result through unwrap.
 */
package id.ralrivik.android.models.job;

import android.content.Context;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Backend call for a request's header and timeline.
 */
public class JobRestModel extends RestModel<JobRestModel.Api> {

    public interface Api {
        @GET("pengadaan/job")
        Observable<RestResponse<DetailsJob>> getDetail(@Header("Authorization") String token, @Query("no_invoice") String id);

        @GET("obat/job")
        Observable<RestResponse<DetailsJob>> getDetailObat(@Header("Authorization") String token, @Query("no_invoice") String id);
    }

    public JobRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<DetailsJob> getDetail(String token, String id) {
        return unwrap(getRestInterface().getDetail(token, id));
    }

    public Observable<DetailsJob> getDetailObat(String token, String id) {
        return unwrap(getRestInterface().getDetailObat(token, id));
    }
}
