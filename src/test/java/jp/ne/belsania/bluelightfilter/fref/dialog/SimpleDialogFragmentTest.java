/*
 * Shows the message dialog from a fragment activity and checks that a positive click and a cancel
 * each reach the activity's callback with the request code.
 */
package jp.ne.belsania.bluelightfilter.fref.dialog;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The message dialog reports its button and its cancel to the activity, with the request code. */
@RunWith(RobolectricTestRunner.class)
public class SimpleDialogFragmentTest {

    public static class Host extends FragmentActivity implements SimpleDialogFragment.Callback {
        /**
         * Each callback appends one entry, so the final string shows both the order and the count
         * of results.
         */
        String result = "";

        @Override
        public void onDialogClick(int requestCode, int which, Bundle params) {
            result += "click " + requestCode + " " + which + ";";
        }

        @Override
        public void onDialogCancelled(int requestCode, Bundle params) {
            result += "cancel " + requestCode + ";";
        }
    }

    private AlertDialog show(Host host) {
        new SimpleDialogFragment.Builder(host).setMessage("m").setRequestCode(4081).setPositiveButton("ok").show();
        // Idling lets the fragment's show run, so the dialog exists before it is looked up as the
        // latest one.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void buttonAndCancelReachTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        show(host).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        show(host).cancel();
        ShadowLooper.idleMainLooper();
        // -1 is DialogInterface.BUTTON_POSITIVE; the cancel comes from a second, freshly shown
        // dialog with the same code.
        assertEquals("click 4081 -1;cancel 4081;", host.result);
    }
}
