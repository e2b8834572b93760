/*
 * Dismisses the dialog on any button click, then passes the request code, the button and any
 * parameters to the dialog's listener.
 */
package jp.ne.belsania.bluelightfilter.fref.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

class DialogClickListener implements DialogInterface.OnClickListener {

  final SimpleDialogFragment dialog;

  DialogClickListener(final SimpleDialogFragment dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(final DialogInterface dialogInterface, final int whichButton) {
    dialog.dismiss();

    Bundle parameterBundle = null;
    // If the dialog has no arguments, the exception is caught and the listener receives null
    // parameters.
    try {
      parameterBundle = dialog.getArguments().getBundle("params");
    } catch (final Exception e) {
      // No parameter
    }

    dialog.listener.onDialogClick(dialog.getRequestCode(), whichButton, parameterBundle);
  }
}
