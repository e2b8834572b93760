// Stand-in for the call that stands where an ad was loaded or shown, or a consent form shown:
// it does nothing, so no ad or form ever appears.
package com;

public class PinkiePie {
    public static void DianePie() {
    }
}
