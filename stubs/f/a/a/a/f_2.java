// Stand-in for the crash-report kit's start-up call (hidden name f.a.a.a.f_2): it does nothing
// and reports nothing.
package f.a.a.a;

import android.content.Context;

import c.b.a.a_2;

public class f_2 {
    public static void a(Context context, a_2 kit) {
    }
}
