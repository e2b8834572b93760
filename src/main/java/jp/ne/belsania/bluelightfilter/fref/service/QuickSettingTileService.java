/*
 * Provides a Quick Settings tile (API 24+) that shows and toggles the isModeEnabled flag of the
 * filter status, which is stored as JSON in the BLUELIGHT_FILTER_FILTER_SERVICE preferences.
 * onStartListening reads that JSON to set the tile state. onClick flips the flag, sends the whole
 * status to FilterService through startService extras, and updates the tile at once rather than
 * waiting for the stored JSON to change. The remaining callbacks only log.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.google.gson.Gson;

import jp.ne.belsania.bluelightfilter.fref.AppLog;
import jp.ne.belsania.bluelightfilter.fref.model.FilterStatusSchedule;

@TargetApi(Build.VERSION_CODES.N)
public class QuickSettingTileService extends TileService
{
	public QuickSettingTileService()
    {
        AppLog.log("QuickSettingTileService", "QuickSettingTileService - start");
        AppLog.log("QuickSettingTileService", "QuickSettingTileService - end");
	}

    private String readPreference(Context context, String key)
    {
        // Reads this service's own preferences; a missing key yields "".
        SharedPreferences sharedPreferences = getSharedPreferences("BLUELIGHT_FILTER_FILTER_SERVICE", Context.MODE_PRIVATE);

        return sharedPreferences.getString(key, "");
    }

    /**
     * Called when the user taps the tile; toggles the filter mode.
     */
	@Override
	public void onClick()
	{
        AppLog.log("QuickSettingTileService", "onClick - start");

        String json = readPreference(this, "SHARED_PREFERENCE_FILTER_STATUS");
        // Gson returns null for "", so a tap does nothing until a status has been stored.
        FilterStatusSchedule filterStatusSchedule = new Gson().fromJson(json, FilterStatusSchedule.class);
        if(filterStatusSchedule != null)
        {
            // Only the mode flag changes; all other fields are sent back as stored.
            filterStatusSchedule.isModeEnabled = !filterStatusSchedule.isModeEnabled;

            Intent startServiceIntent = new Intent(this, FilterService.class);
            startServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_STATUS", new Gson().toJson(filterStatusSchedule));
            startServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_CALLBACK", true);
            startServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_FILTER_ENABLE_SCHEDULE", 1);
            startServiceIntent.putExtra("jp.ne.belsania.bluelightfilter.fref.serviceFilter.Service.INTENT_EXTRA_START_SCHEDULE", true);
            // FilterService receives the full status as JSON plus schedule and callback flags, and
            // nothing is written to the preferences here.
            startService(startServiceIntent);

            Tile tile = this.getQsTile();
            if(tile != null)
            {
                tile.setState(filterStatusSchedule.isModeEnabled ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
                tile.updateTile();
            }
        }

        AppLog.log("QuickSettingTileService", "onClick - end");
	}

    /**
     * Called when your app can update your tile.
     */
	@Override
	public void onStartListening()
	{
        AppLog.log("QuickSettingTileService", "onStartListening - start");
        FilterStatusSchedule filterStatusSchedule = null;
        String json = readPreference(this, "SHARED_PREFERENCE_FILTER_STATUS");
        try
        {
            // Empty JSON gives null and therefore an inactive tile; malformed JSON throws and
            // falls back to a default status built from this context.
            filterStatusSchedule = new Gson().fromJson(json, FilterStatusSchedule.class);
        }
        catch(Exception e)
        {
            filterStatusSchedule = new FilterStatusSchedule(this);
        }
        int state = (filterStatusSchedule != null) && (filterStatusSchedule.isModeEnabled) ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE;

        Tile tile = this.getQsTile();
        if(tile != null)
        {
            tile.setState(state);
            tile.updateTile();
        }

        AppLog.log("QuickSettingTileService", "onStartListening - end");
	}

    /**
     * Called when your app can no longer update your tile.
     */
	@Override public void onStopListening()
    {
        AppLog.log("QuickSettingTileService", "onStopListening - start");
        AppLog.log("QuickSettingTileService", "onStopListening - end");
    }

    /**
     * Called when the user adds your tile.
     */
	@Override
    public void onTileAdded()
    {
        AppLog.log("QuickSettingTileService", "onTileAdded - start");
        AppLog.log("QuickSettingTileService", "onTileAdded - end");
    }

    /**
     * Called when the user removes your tile.
     */
    @Override public void onTileRemoved()
    {
        AppLog.log("QuickSettingTileService", "onTileRemoved - start");
        AppLog.log("QuickSettingTileService", "onTileRemoved - end");
    }
}
