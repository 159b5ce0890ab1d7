package id.ralrivik.android.models.surah;

import android.content.Context;

import java.util.List;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Backend calls of the Islamic content screens.
 */
public class SurahRestModel extends RestModel<SurahRestModel.Api> {

    public interface Api {
        @GET("hadist")
        Observable<RestResponse<List<Surah>>> getHadist(@Header("Authorization") String token, @Query("kitab") String kitab, @Query("page") Integer page);

        @GET("hadist/search")
        Observable<RestResponse<List<Surah>>> searchHadist(@Header("Authorization") String token, @Query("kitab") String kitab, @Query("search") String search);
    }

    public SurahRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Surah>> getHadist(String token, String kitab, Integer page) {
        return unwrap(getRestInterface().getHadist(token, kitab, page));
    }

    public Observable<List<Surah>> searchHadist(String token, String kitab, String search) {
        return unwrap(getRestInterface().searchHadist(token, kitab, search));
    }
}
