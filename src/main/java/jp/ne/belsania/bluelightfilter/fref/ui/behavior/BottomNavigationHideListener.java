/*
 * Links a hide animation to BottomNavigationScrollBehavior's animating flag, which stays true from
 * start to end. While it is true, the behavior's onNestedScroll starts no new show or hide.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BottomNavigationHideListener extends AnimatorListenerAdapter
{
    final BottomNavigationScrollBehavior behavior;

    BottomNavigationHideListener(BottomNavigationScrollBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Clearing the flag here is what lets the next scroll start an animation again.
        behavior.animating = false;
    }

    //===========================================//
    // [OVERRIDE] - AnimatorListenerAdapter      //
    //===========================================//
    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        behavior.animating = true;
    }
}
