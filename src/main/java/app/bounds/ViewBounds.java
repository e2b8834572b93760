/*
 * Measures a View's position in its window, giving its middle point and its measured rectangle.
 */
package app.bounds;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewBounds implements BoundsProvider {

  private final View view;

  public ViewBounds(View view) {
    this.view = view;
  }

  @Override
  public Point getCenter() {
    int[] locationArray = new int[2];
    view.getLocationInWindow(locationArray);

    // The center uses laid-out width and height, while getBounds uses measured size, so the two
    // can disagree.
    int x = locationArray[0] + view.getWidth() / 2;
    int y = locationArray[1] + view.getHeight() / 2;

    return new Point(x, y);
  }

  @Override
  public Rect getBounds() {
    int[] locationInWindowArray = new int[2];
    view.getLocationInWindow(locationInWindowArray);

    // For example, a view at (10, 20) measured 100 by 50 gives Rect(10, 20, 110, 70).
    return new Rect(locationInWindowArray[0], // left
        locationInWindowArray[1], // top
        locationInWindowArray[0] + view.getMeasuredWidth(), // right
        locationInWindowArray[1] + view.getMeasuredHeight() // bottom
    );
  }
}
