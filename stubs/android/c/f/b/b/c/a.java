// Stand-in for an internal logging helper of Google Play services that no registry serves under
// this name; AppUtils ignores both results.
package c.f.b.b.c;

import android.util.Log;

import java.util.List;

public final class a {
    public static boolean k4(String name, int index, List<?> list) {
        boolean inRange = list != null && index >= 0 && index < list.size();
        if (!inRange) Log.w(name, "index " + index + " is outside the list");
        return inRange;
    }

    public static void T2(String message, Throwable throwable) {
        Log.e("RemoteException", message, throwable);
    }
}
