/*
 * Supplies a center point and rectangle, with a far-offscreen default.
 */
package app.bounds;

import android.graphics.Point;
import android.graphics.Rect;

public interface BoundsProvider {
  Point getCenter();

  Rect getBounds();

  BoundsProvider OFFSCREEN = new OffscreenBounds();
}
