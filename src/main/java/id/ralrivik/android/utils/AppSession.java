/*
 * Stores and reads the signed-in user's token, level, package and name in one private
 * SharedPreferences file, plus a flag for the intro. Instances hold no state, so any new
 * AppSession sees the same values; AppConstant.getBaseUrl reads its override from the same file
 * through preferences.
 */
package id.ralrivik.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import id.ralrivik.android.models.user.User;

/**
 * The signed-in session, kept in SharedPreferences: token, level, package and the user's name,
 * plus whether the intro has been shown.
 */
public class AppSession {
    private static final String PREFS = "app_session";
    private static final String TOKEN = "token";
    private static final String LEVEL = "level";
    private static final String PACKAGE = "package";
    private static final String NAME = "name";
    private static final String INTRO = "intro_shown";

    /**
     * Public and static so other classes read the same file; MODE_PRIVATE limits it to this app.
     */
    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * apply() writes to disk in the background, but the getters see the new values at once.
     */
    public void saveLogin(Context context, User user) {
        preferences(context).edit()
                .putString(TOKEN, user.getToken())
                .putString(LEVEL, user.getLevel())
                .putString(PACKAGE, user.getPaket())
                .putString(NAME, user.getName())
                .apply();
    }

    /**
     * Null before saveLogin and after clear, like the other getters.
     */
    public String getToken(Context context) {
        return preferences(context).getString(TOKEN, null);
    }

    public String getLevel(Context context) {
        return preferences(context).getString(LEVEL, null);
    }

    public String getPackage(Context context) {
        return preferences(context).getString(PACKAGE, null);
    }

    public String getName(Context context) {
        return preferences(context).getString(NAME, null);
    }

    public boolean isIntroShown(Context context) {
        return preferences(context).getBoolean(INTRO, false);
    }

    public void setIntroShown(Context context) {
        preferences(context).edit().putBoolean(INTRO, true).apply();
    }

    /**
     * Signs out: the session's values go, the intro flag and settings stay.
     */
    public void clear(Context context) {
        preferences(context).edit().remove(TOKEN).remove(LEVEL).remove(PACKAGE).remove(NAME).apply();
    }
}
