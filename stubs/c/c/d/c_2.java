// Stand-in for Firebase's app start-up (hidden name c.c.d.c_2, called as c_2.a(Context)): no
// network; it keeps the application context for the Firebase stand-ins that read resources.
package c.c.d;

import android.content.Context;

public class c_2 {
    private static Context applicationContext;

    public static void a(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
