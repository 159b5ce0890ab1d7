/*
 * Signs the staff member in, reads and updates the profile, and changes the password, all through
 * Retrofit and RestModel's unwrap. login is the only call without an Authorization header. The
 * User it returns carries the token the other three calls need.
 */
package id.ralrivik.android.models.user;

import android.content.Context;

import id.ralrivik.android.rest.RestModel;
import id.ralrivik.android.rest.entity.RestResponse;
import id.ralrivik.android.models.Message;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Backend calls for the signed-in staff member.
 */
public class UserRestModel extends RestModel<UserRestModel.Api> {

    public interface Api {
        @FormUrlEncoded
        @POST("login")
        Observable<RestResponse<User>> login(@Field("username") String username, @Field("password") String password);

        @GET("profile")
        Observable<RestResponse<User>> getProfile(@Header("Authorization") String token);

        /**
         * Same path as getProfile, told apart by POST. The answer is the updated User, so no
         * second read is needed.
         */
        @FormUrlEncoded
        @POST("profile")
        Observable<RestResponse<User>> updateProfile(@Header("Authorization") String token, @Field("name") String name, @Field("phone") String phone, @Field("email") String email);

        /**
         * Old and new password go as form fields under these names. Success answers with a
         * Message; any non-200 status reaches the subscriber as a RestException instead.
         */
        @FormUrlEncoded
        @POST("password")
        Observable<RestResponse<Message>> changePassword(@Header("Authorization") String token, @Field("old_password") String oldPassword, @Field("new_password") String newPassword);
    }

    public UserRestModel(Context context) {
        super(context, Api.class);
    }

    public Observable<User> login(String username, String password) {
        return unwrap(getRestInterface().login(username, password));
    }

    public Observable<User> getProfile(String token) {
        return unwrap(getRestInterface().getProfile(token));
    }

    public Observable<User> updateProfile(String token, String name, String phone, String email) {
        return unwrap(getRestInterface().updateProfile(token, name, phone, email));
    }

    public Observable<Message> changePassword(String token, String oldPassword, String newPassword) {
        return unwrap(getRestInterface().changePassword(token, oldPassword, newPassword));
    }
}
