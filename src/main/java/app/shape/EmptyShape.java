/*
 * A shape that draws nothing, ignores every bounds update and always reports a height of zero.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.bounds.BoundsProvider;

public class EmptyShape implements Shape {
  @Override
  public void draw(Canvas canvas, Paint paint, int x, int y, int offset) {

  }

  @Override
  public void updateBounds(BoundsProvider boundsProvider) {

  }

  @Override
  public int getHeight() {
    return 0;
  }

}
