/*
 * Shows an AlertDialog with a message and one button, built from the arguments that Builder
 * gathers in a Bundle. The request code stored there goes back to the hosting activity, which
 * onAttach takes as the Callback, when the dialog is cancelled, and the button's clicks go to a
 * DialogClickListener that is given this fragment.
 */
package jp.ne.belsania.bluelightfilter.fref.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * A message dialog whose button and cancel results go back, with its request code, to the
 * activity that showed it.
 */
public class SimpleDialogFragment extends DialogFragment {

  /** Implemented by the activity that shows the dialog. */
  public interface Callback {
    void onDialogClick(int requestCode, int which, Bundle params);

    void onDialogCancelled(int requestCode, Bundle params);
  }

  /**
   * Set in onAttach from the host context; a host that does not implement Callback makes the cast
   * throw ClassCastException there.
   */
  Callback listener;

  public static class Builder {
    private final FragmentActivity activity;
    /**
     * Each setter writes one key into this Bundle, and show hands it over as the fragment's
     * arguments, so the values are still there when the fragment is recreated.
     */
    private final Bundle arguments = new Bundle();

    public Builder(FragmentActivity activity) {
      this.activity = activity;
    }

    public Builder setMessage(String message) {
      arguments.putString("message", message);
      return this;
    }

    public Builder setRequestCode(int requestCode) {
      arguments.putInt("request_code", requestCode);
      return this;
    }

    public Builder setPositiveButton(String label) {
      arguments.putString("positive", label);
      return this;
    }

    public void show() {
      SimpleDialogFragment dialog = new SimpleDialogFragment();
      dialog.setArguments(arguments);
      dialog.show(activity.getSupportFragmentManager(), "SimpleDialogFragment");
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    listener = (Callback) context;
  }

  /**
   * Without setRequestCode the key is absent and Bundle.getInt returns 0.
   */
  int getRequestCode() {
    return getArguments().getInt("request_code");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
        .setMessage(getArguments().getString("message"))
        .setPositiveButton(getArguments().getString("positive"), new DialogClickListener(this))
        .create();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    listener.onDialogCancelled(getRequestCode(), getArguments().getBundle("params"));
  }
}
