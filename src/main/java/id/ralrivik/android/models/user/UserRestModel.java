package id.ralrivik.android.models.user;

import android.content.Context;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Backend calls for the signed-in staff member.
 */
public class UserRestModel extends RestModel<UserRestModel.Api> {

    public interface Api {
        @FormUrlEncoded
        @POST("login")
        Observable<RestResponse<User>> login(@Field("username") String username, @Field("password") String password);
    }

    public UserRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<User> login(String username, String password) {
        return unwrap(getRestInterface().login(username, password));
    }
}
