/*
 * A contract for outlines drawn at a point, resized from bounds, with a height.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.bounds.BoundsProvider;

public interface Shape {
  void draw(Canvas canvas, Paint paint, int x, int y, int offset);

  void updateBounds(BoundsProvider boundsProvider);

  int getHeight();
}
