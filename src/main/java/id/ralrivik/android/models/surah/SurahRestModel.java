/*
 * Exposes the endpoints behind the hadist, hisnul, dzikir, surah and ayah lists. All ten of them
 * decode into the same Surah type, so every public method returns Observable<List<Surah>> after
 * unwrap strips the RestResponse envelope. Each method forwards its arguments in the same order to
 * the Retrofit Api. Browsing calls take a page and search calls take a search string instead, and
 * no method takes both.
 */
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
        /**
         * page is a boxed Integer, so a caller may pass null, and Retrofit then leaves the page
         * parameter out of the request.
         */
        @GET("hadist")
        Observable<RestResponse<List<Surah>>> getHadist(@Header("Authorization") String token, @Query("kitab") String kitab, @Query("page") Integer page);

        /**
         * The hadist search sends the same kitab query parameter as getHadist, next to search and
         * without a page.
         */
        @GET("hadist/search")
        Observable<RestResponse<List<Surah>>> searchHadist(@Header("Authorization") String token, @Query("kitab") String kitab, @Query("search") String search);

        @GET("hisnul")
        Observable<RestResponse<List<Surah>>> getHisnul(@Header("Authorization") String token, @Query("page") Integer page);

        /**
         * searchDoa queries the hisnul/search path, which pairs it with getHisnul, and it takes
         * only a search string.
         */
        @GET("hisnul/search")
        Observable<RestResponse<List<Surah>>> searchDoa(@Header("Authorization") String token, @Query("search") String search);

        /**
         * getDetail pages through hisnul/detail for one id_surah, the same integer query name that
         * getAyah and searchAyah use.
         */
        @GET("hisnul/detail")
        Observable<RestResponse<List<Surah>>> getDetail(@Header("Authorization") String token, @Query("id_surah") Integer idSurah, @Query("page") Integer page);

        /**
         * waktu goes as a text query parameter alongside the page; this layer neither checks nor
         * formats it.
         */
        @GET("dzikir")
        Observable<RestResponse<List<Surah>>> getDzikir(@Header("Authorization") String token, @Query("waktu") String waktu, @Query("page") Integer page);

        @GET("surah")
        Observable<RestResponse<List<Surah>>> getSurah(@Header("Authorization") String token, @Query("page") Integer page);

        /**
         * The surah search takes only search and has no id_surah or kitab, unlike the hadist and
         * ayah searches.
         */
        @GET("surah/search")
        Observable<RestResponse<List<Surah>>> searchSurah(@Header("Authorization") String token, @Query("search") String search);

        /**
         * getAyah needs both id_surah and page, while searchAyah below keeps id_surah and swaps
         * page for search.
         */
        @GET("ayah")
        Observable<RestResponse<List<Surah>>> getAyah(@Header("Authorization") String token, @Query("id_surah") Integer idSurah, @Query("page") Integer page);

        @GET("ayah/search")
        Observable<RestResponse<List<Surah>>> searchAyah(@Header("Authorization") String token, @Query("id_surah") Integer idSurah, @Query("search") String search);
    }

    /**
     * Api.class and the context go to the superclass, and every method here reaches the endpoints
     * only through getRestInterface.
     */
    public SurahRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<List<Surah>> getHadist(String token, String kitab, Integer page) {
        return unwrap(getRestInterface().getHadist(token, kitab, page));
    }

    public Observable<List<Surah>> searchHadist(String token, String kitab, String search) {
        return unwrap(getRestInterface().searchHadist(token, kitab, search));
    }

    public Observable<List<Surah>> getHisnul(String token, Integer page) {
        return unwrap(getRestInterface().getHisnul(token, page));
    }

    public Observable<List<Surah>> searchDoa(String token, String search) {
        return unwrap(getRestInterface().searchDoa(token, search));
    }

    public Observable<List<Surah>> getDetail(String token, Integer idSurah, Integer page) {
        return unwrap(getRestInterface().getDetail(token, idSurah, page));
    }

    public Observable<List<Surah>> getDzikir(String token, String waktu, Integer page) {
        return unwrap(getRestInterface().getDzikir(token, waktu, page));
    }

    public Observable<List<Surah>> getSurah(String token, Integer page) {
        return unwrap(getRestInterface().getSurah(token, page));
    }

    public Observable<List<Surah>> searchSurah(String token, String search) {
        return unwrap(getRestInterface().searchSurah(token, search));
    }

    public Observable<List<Surah>> getAyah(String token, Integer idSurah, Integer page) {
        return unwrap(getRestInterface().getAyah(token, idSurah, page));
    }

    /**
     * idSurah and search are both forwarded as they are; a null idSurah is left out of the query
     * by Retrofit.
     */
    public Observable<List<Surah>> searchAyah(String token, Integer idSurah, String search) {
        return unwrap(getRestInterface().searchAyah(token, idSurah, search));
    }
}
