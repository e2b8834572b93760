/*
 * Drawer toggle bound to a toolbar. It logs drawer events and asks FilterSettingLiteActivity to
 * refreshDrawer each time the drawer opens. It keeps two activity references: hostActivity goes to
 * the superclass for the toolbar wiring, and activity receives the refresh call.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import jp.ne.belsania.bluelightfilter.fref.AppLog;

class FilterDrawerToggle
  extends ActionBarDrawerToggle
{
  final FilterSettingLiteActivity activity;
  
  FilterDrawerToggle(FilterSettingLiteActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription)
  {
    super(hostActivity, drawerLayout, toolbar, openDescription, closeDescription);
    this.activity = activity;
  }
  
  @Override
  public void onDrawerClosed(View view)
  {
    // None of the three overrides calls super, so the base class's own open, close and state
    // handling does not run.
    AppLog.log("FilterSettingLiteActivity", "onDrawerClosed");
  }
  
  @Override
  public void onDrawerOpened(View view)
  {
    AppLog.log("FilterSettingLiteActivity", "onDrawerOpened");
    this.activity.refreshDrawer();
  }
  
  @Override
  public void onDrawerStateChanged(int newState)
  {
    AppLog.log("FilterSettingLiteActivity", "onDrawerStateChanged " + newState);
  }
}
