/*
 * Draws a rectangle centered on the point given to draw, sized from fixed pixels or from a bounds
 * rectangle; with unlimited width the width becomes Integer.MAX_VALUE, and updateBounds refreshes
 * the size from a provider while auto-sizing is on.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.bounds.BoundsProvider;

public class RectShape implements Shape {
  private Rect bounds;

  private boolean unlimitedWidth = false;
  private int width = 0;
  private int height = 0;

  private boolean autoSize = true;

  public RectShape(int widthInPx, int heightInPx) {
    this.width = widthInPx;
    this.height = heightInPx;
    buildRect();
  }

  public RectShape(Rect bounds, boolean unlimitedWidth) {
    this.unlimitedWidth = unlimitedWidth;
    this.height = bounds.height();
    this.width = unlimitedWidth ? Integer.MAX_VALUE : bounds.width();
    buildRect();
  }

  private void buildRect() {
    // The rectangle is kept centered on the origin so that draw only shifts it by x and y; a 100
    // by 40 shape gives Rect(-50, -20, 50, 20).
    bounds = new Rect(-width / 2, -height / 2, width / 2, height / 2);
  }

  @Override
  public void draw(Canvas canvas, Paint paint, int x, int y, int offset) {
    // Zero-sized shapes are skipped, and offset pushes each side outward.
    if (bounds.isEmpty()) {
      return;
    }
    canvas.drawRect(bounds.left + x - offset, bounds.top + y - offset, bounds.right + x + offset, bounds.bottom + y + offset, paint);
  }

  @Override
  public void updateBounds(BoundsProvider boundsProvider) {
    if (autoSize) {
      Rect bounds = boundsProvider.getBounds();
      height = bounds.height();
      width = unlimitedWidth ? Integer.MAX_VALUE : bounds.width();
      buildRect();
    }
  }

  @Override
  public int getHeight() {
    return height;
  }
}
