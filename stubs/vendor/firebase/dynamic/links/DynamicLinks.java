// Stand-in for Firebase Dynamic Links: no network; the link is the data Uri of the intent that
// started the activity, handed to the success listener, and the task fails when there is none.
package vendor.firebase.dynamic.links;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import c.c.d.b.b_2;

public class DynamicLinks {
    private static final DynamicLinks instance = new DynamicLinks();

    public static DynamicLinks getInstance() {
        return instance;
    }

    public Task<b_2> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return new Task<>(null, new IllegalArgumentException("no dynamic link in the intent"));
        }
        return new Task<>(new b_2(intent.getData()), null);
    }
}
