/*
 * Slides a FloatingActionButton down when nested content scrolls toward its end and back up when
 * it scrolls the other way, on top of FloatingActionButton.Behavior's own handling.
 * onStartNestedScroll accepts vertical scrolls, and onNestedScroll then picks hide or show from
 * the sign of dyConsumed. Each animation gets a listener that sets the package-private animating
 * flag at its start and clears it at its end, so no second animation starts while one runs. The
 * hide distance is measured on the first hide and kept in translationOffset.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.behavior;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class ScrollFABBehavior extends FloatingActionButton.Behavior
{
    /**
     * The interpolator is static, so all instances share the same accelerate-decelerate easing for
     * both directions.
     */
    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Offset for Y Translate
     */
    private int              translationOffset;

    /** Indicates whether is currently animating */
    boolean animating;

    /**
     * Show the {@link FloatingActionButton} with a vertical translation animation
     */
    private void show(final View button)
    {
        // translationY(0) returns the button to its laid-out position over 200 ms, whatever offset
        // the hide left behind.
        final ViewPropertyAnimator animator = button.animate()
                .translationY(0)
                .setInterpolator(interpolator)
                .setDuration(200);

        // The fresh listener flips animating to true when the slide starts and back to false when
        // it ends.
        animator.setListener(new FabShowListener(this));
    }

    /**
     * Hide the {@link FloatingActionButton} with a vertical translation animation
     */
    private void hide(final View button)
    {
        // The offset is measured on the first hide, once the button has a height, and is measured
        // again only while it is still zero. Example: height 56 px plus bottom margin 16 px gives
        // 72.
        if (translationOffset == 0)
        {
            translationOffset = calculateHeight(button);
        }
        final ViewPropertyAnimator animator = button.animate()
                .translationY(translationOffset)
                .setInterpolator(interpolator)
                .setDuration(200);

        // The hide listener sets animating for the length of the slide, so onNestedScroll ignores
        // scrolls until it ends.
        animator.setListener(new FabHideListener(this));
    }

    /**
     * Helper method for calculating how far to translate the view when hiding and showing the view
     */
    private int calculateHeight(final View button)
    {
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        // The cast needs MarginLayoutParams, which CoordinatorLayout's own layout params extend,
        // and adding bottomMargin makes the slide cover the gap below the button too.
        return button.getHeight() + lp.bottomMargin;
    }

    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout,
                               final FloatingActionButton child, final View target, final int dxConsumed,
                               final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed)
    {
        // The scroll goes to the base FloatingActionButton behavior first, and only then is the
        // hide or show below applied.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Only dyConsumed decides: a positive value hides, a negative one shows, and zero does
        // nothing. Any scroll during a running animation is also ignored. Example: 12 with
        // animating false calls hide.
        if (dyConsumed > 0 && !animating)
        {
            hide(child);
        } else if (dyConsumed < 0 && !animating) {
            show(child);
        }
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout,
                                       final FloatingActionButton child, final View directTargetChild,
                                       final View target, final int nestedScrollAxes)
    {
        // Claiming vertical scrolls makes CoordinatorLayout send the later onNestedScroll calls
        // here. An axes value that also has the horizontal bit set fails this equality and falls
        // through to the base answer.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(
                coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }
}
