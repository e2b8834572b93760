/*
 * Hands every broadcast it receives to the owning EventReceiver's forwardReceive, so runtime
 * screen events reach that receiver's onReceive.
 */
package jp.ne.belsania.bluelightfilter.fref.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EventRelay extends BroadcastReceiver {
    final EventReceiver owner;
    EventRelay(EventReceiver owner) {
        this.owner = owner;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        owner.forwardReceive(context, intent);
    }
}
