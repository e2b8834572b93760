/*
 * Reports a fixed square centered at (1000000, 1000000); each edge sits 190 away, giving a
 * 380-pixel side.
 */
package app.bounds;

import android.graphics.Point;
import android.graphics.Rect;

final class OffscreenBounds implements BoundsProvider {
  @Override
  public Point getCenter() {
    return new Point(1000000, 1000000);
  }

  @Override
  public Rect getBounds() {
    Point center = getCenter();
    return new Rect(center.x - 190, center.y - 190, center.x + 190, center.y + 190);
  }
}
