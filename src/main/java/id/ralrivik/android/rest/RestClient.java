/*
 * Creates a Retrofit instance whose OkHttp client stamps each request with the X-App-Version
 * header. It uses RxJava2 call adapters and a Gson converter.
 */
package id.ralrivik.android.rest;

import android.content.Context;
import android.content.pm.PackageManager;

import id.ralrivik.android.utils.AppConstant;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the backend at AppConstant's base URL. Every request names the
 * app's version code, which the backend checks for a forced update.
 */
public final class RestClient {
    private RestClient() {
    }

    public static Retrofit create(Context context) {
        // Computed once here, then captured by the interceptor for every request this client
        // makes.
        String version = String.valueOf(versionCode(context));
        // header() replaces any X-App-Version the request already has rather than adding a second
        // one.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("X-App-Version", version).build()))
                .build();
        return new Retrofit.Builder()
                .baseUrl(AppConstant.INSTANCE.getBaseUrl(context))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * versionCode is the int field, deprecated on newer Android in favour of a long version code.
     */
    @SuppressWarnings("deprecation")
    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the header reports version 0.
            return 0;
        }
    }
}
