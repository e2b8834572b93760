/*
 * Declares a CoordinatorLayout behavior for a BottomNavigationView with an interpolator, a Y
 * offset of zero and an animating flag that starts as true. It overrides no callbacks, so it adds
 * no scroll reaction of its own.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.behavior;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView>
{
    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Offset for Y Translate
     */
    private int              translationOffset = 0;

    /** Indicates whether is currently animating */
    private boolean animating = true;
}
