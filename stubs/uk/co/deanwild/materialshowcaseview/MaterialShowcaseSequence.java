// Replacement for the showcase library's sequence: shows its items one after the other, each once
// the previous one is dismissed, and only once per sequence id (remembered in SharedPreferences
// when the last item is dismissed).
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.Queue;

public class MaterialShowcaseSequence {
    private static final String PREFS_NAME = "material_showcaseview_prefs";

    private final Activity activity;
    private final String sequenceId;
    private final Queue<MaterialShowcaseView> items = new LinkedList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
    }

    public boolean hasFired() {
        return prefs().getBoolean(sequenceId, false);
    }

    public void start() {
        if (!hasFired()) {
            showNext();
        }
    }

    void showNext() {
        final MaterialShowcaseView item = items.poll();
        if (item == null) {
            prefs().edit().putBoolean(sequenceId, true).apply();
            return;
        }
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    item.show(activity, MaterialShowcaseSequence.this);
                }
            }
        }, config.delay);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
    }
}
