/*
 * Draws a circle whose radius defaults to 200 or is half the longer side of a rectangle, and
 * updateBounds recomputes that radius from a provider while auto-sizing is on.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.bounds.BoundsProvider;

public class CircleShape implements Shape {
  private int radius = 200;
  private boolean autoSize = true;

  public CircleShape() {
  }

  public CircleShape(int radius) {
    this.radius = radius;
  }

  public CircleShape(Rect bounds) {
    this(radiusOf(bounds));
  }

  public CircleShape(BoundsProvider boundsProvider) {
    this(boundsProvider.getBounds());
  }

  /**
   * For a 300 by 120 rectangle, the radius is 150.
   */
  public static int radiusOf(Rect bounds) {
    return Math.max(bounds.width(), bounds.height()) / 2;
  }

  @Override
  public void draw(Canvas canvas, Paint paint, int x, int y, int offsetSize) {
    // A zero or negative radius draws nothing, and offsetSize enlarges only the drawn circle.
    if (radius > 0) {
      canvas.drawCircle(x, y, radius + offsetSize, paint);
    }
  }

  @Override
  public void updateBounds(BoundsProvider boundsProvider) {
    if (autoSize) {
      radius = radiusOf(boundsProvider.getBounds());
    }
  }

  @Override
  public int getHeight() {
    return radius * 2;
  }
}
