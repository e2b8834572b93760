// Stand-in for Firebase In-App Messaging: no message is ever fetched or shown, so suppressing
// them changes nothing.
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging instance = new FirebaseInAppMessaging();

    public static FirebaseInAppMessaging getInstance() {
        return instance;
    }

    public void setMessagesSuppressed(boolean suppressed) {
    }
}
