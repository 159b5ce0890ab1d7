/*
 * Fetches the live TV programme list with one GET that carries the token in the Authorization
 * header, and returns it through unwrap as a stream of News lists.
 */
package id.ralrivik.android.models.news;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Backend calls of the news and live TV screens.
 */
public class NewsRestModel extends RestModel<NewsRestModel.Api> {

    public interface Api {
        @GET("tv")
        Observable<RestResponse<List<News>>> getAcaraTv(@Header("Authorization") String token);
    }

    public NewsRestModel(Context context) {
        super(context, Api.class);
    }

    /**
     * There is no paging: the whole list comes in one call.
     */
    public Observable<List<News>> getAcaraTv(String token) {
        return unwrap(getRestInterface().getAcaraTv(token));
    }
}
