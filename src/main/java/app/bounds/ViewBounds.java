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
    // Window coordinates, not screen ones, are read here and in getBounds().
    view.getLocationInWindow(locationArray);

    int x = locationArray[0] + view.getWidth() / 2;
    int y = locationArray[1] + view.getHeight() / 2;

    return new Point(x, y);
  }

  @Override
  public Rect getBounds() {
    int[] locationOnScreenArray = new int[2];
    view.getLocationInWindow(locationOnScreenArray);

    // Uses the measured size, while getCenter() uses the laid-out size, and both reread the
    // location on every call.
    return new Rect(locationOnScreenArray[0], // left
        locationOnScreenArray[1], // top
        locationOnScreenArray[0] + view.getMeasuredWidth(), // right
        locationOnScreenArray[1] + view.getMeasuredHeight() // bottom
    );
  }
}
