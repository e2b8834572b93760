/*
 * Links a show animation to ScrollFABBehavior's animating flag, which stays true from start to
 * end. While it is true, the behavior's onNestedScroll starts no new show or hide.
 */
package jp.ne.belsania.bluelightfilter.fref.ui.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FabShowListener extends AnimatorListenerAdapter {
    final ScrollFABBehavior behavior;

    FabShowListener(ScrollFABBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Clearing the flag here lets the next scroll animate the button again.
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
