// Stand-in for Firebase Dynamic Links: no network; the link is the data Uri of the intent that
// started the activity, handed to the success listener, and the task fails when there is none.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            // Fails here, whereas Firebase succeeds with null data.
            return new Task<>(null, new IllegalArgumentException("no dynamic link in the intent"));
        }
        return new Task<>(new PendingDynamicLinkData(intent.getData()), null);
    }
}
