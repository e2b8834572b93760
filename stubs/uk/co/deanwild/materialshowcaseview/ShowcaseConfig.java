// Replacement for the showcase library's sequence settings: the wait before each item is shown.
package uk.co.deanwild.materialshowcaseview;

/**
 * Only the delay is kept in this stub. The library's config also sets colours, shape and other
 * options.
 */
public class ShowcaseConfig {
    long delay = 0;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
