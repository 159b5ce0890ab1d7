/*
 * Fetches one page of pick-up events with a GET that carries the token in the Authorization header
 * and the page as a query parameter. It returns the result through unwrap as a stream of Event
 * lists.
 */
package id.ralrivik.android.models.event;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Backend calls of the pick-up events.
 */
public class EventRestModel extends RestModel<EventRestModel.Api> {

    public interface Api {
        @GET("penjemputan/event")
        Observable<RestResponse<List<Event>>> gets(@Header("Authorization") String token, @Query("page") Integer page);
    }

    public EventRestModel(Context context) {
        super(context, Api.class);
    }

    /**
     * A null page makes Retrofit leave the page parameter out of the URL.
     */
    public Observable<List<Event>> gets(String token, Integer page) {
        return unwrap(getRestInterface().gets(token, page));
    }
}
