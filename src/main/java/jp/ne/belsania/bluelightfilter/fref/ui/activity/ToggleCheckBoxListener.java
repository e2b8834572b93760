/*
 * When the check box is clicked, saves a setting through AppUtils.saveCheckBoxSetting.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

class ToggleCheckBoxListener implements View.OnClickListener {

    final FilterSettingLiteActivity activity;

    ToggleCheckBoxListener(FilterSettingLiteActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        // The cast requires this listener to be set only on a CheckBox; on any other view it
        // throws a ClassCastException.
        CheckBox checkBox = (CheckBox)v;

        // get boolean before transferred boolean
        boolean getBoolean = !checkBox.isChecked();

        // The box has already toggled when onClick runs, so negating isChecked gives the pre-click
        // state. For example, if an unchecked box is clicked, it now reads checked and false is
        // saved.
        AppUtils.saveCheckBoxSetting(activity, getBoolean);

    }
}
