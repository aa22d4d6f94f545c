// A stand-in for androidx.core.app.ActivityCompat (androidx.core:core, served only as an AAR).
// Only the member the SDK calls is here.
package androidx.core.app;

import android.content.Context;
import android.os.Process;

import java.util.Objects;

public class ActivityCompat {

    /**
     * Same answer as the library method, except that POST_NOTIFICATIONS is not treated as granted
     * below API 33.
     */
    public static int checkSelfPermission(Context context, String permission) {
        Objects.requireNonNull(permission, "permission must be non-null");
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
