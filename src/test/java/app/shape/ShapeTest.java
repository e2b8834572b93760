/*
 * Checks in Robolectric how the rectangle and circle shapes size themselves from a target's bounds
 * and what each one draws. The shapes draw onto a canvas that records the last rectangle or circle
 * instead of painting it, and a BoundsProvider built from a fixed Rect supplies the target.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bounds.BoundsProvider;

@RunWith(RobolectricTestRunner.class)
public class ShapeTest {

    /** Records what a shape draws. */
    static class RecordingCanvas extends Canvas {
        /**
         * Both stay null until the matching draw call runs, so assertNull proves that nothing was
         * drawn.
         */
        RectF rect;
        float[] circle;

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            rect = new RectF(left, top, right, bottom);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circle = new float[] {cx, cy, radius};
        }
    }

    /**
     * The centre is the rect's integer centre, so Rect(0, 0, 300, 80) gives (150, 40); getBounds
     * hands back the same Rect.
     */
    static BoundsProvider bounds(final Rect rect) {
        return new BoundsProvider() {
            @Override
            public Point getCenter() {
                return new Point(rect.centerX(), rect.centerY());
            }

            @Override
            public Rect getBounds() {
                return rect;
            }
        };
    }

    @Test
    public void rectIsCentredOnThePointAndWidenedByTheOffset() {
        RecordingCanvas canvas = new RecordingCanvas();
        // The half-width is 101 / 2 + 5 = 55 and the half-height 40 / 2 + 5 = 25 around (200,
        // 100), which gives 145 to 255 across and 75 to 125 down.
        new RectShape(101, 40).draw(canvas, new Paint(), 200, 100, 5);
        assertEquals(new RectF(145, 75, 255, 125), canvas.rect);

        // A zero width makes the shape draw nothing, even with an offset.
        RectShape empty = new RectShape(0, 40);
        RecordingCanvas none = new RecordingCanvas();
        empty.draw(none, new Paint(), 200, 100, 5);
        assertNull(none.rect);
    }

    @Test
    public void rectFollowsItsTargetsBounds() {
        RectShape shape = new RectShape(10, 10);
        shape.updateBounds(bounds(new Rect(0, 0, 300, 80)));
        assertEquals(80, shape.getHeight());
        RecordingCanvas canvas = new RecordingCanvas();
        // Drawn at the bounds' centre with no offset, the rectangle matches the bounds exactly.
        shape.draw(canvas, new Paint(), 150, 40, 0);
        assertEquals(new RectF(0, 0, 300, 80), canvas.rect);
    }

    @Test
    public void circleCoversTheLongerSideOfItsTarget() {
        // The radius is half the longer side, 300 / 2 = 150, and the height reported is the
        // diameter, 300.
        assertEquals(150, CircleShape.radiusOf(new Rect(0, 0, 300, 100)));
        CircleShape shape = new CircleShape(bounds(new Rect(0, 0, 300, 100)));
        assertEquals(300, shape.getHeight());
        shape.updateBounds(BoundsProvider.OFFSCREEN);
        assertEquals(380, shape.getHeight());

        RecordingCanvas canvas = new RecordingCanvas();
        shape.draw(canvas, new Paint(), 10, 20, 4);
        // After OFFSCREEN the height is 380, so the radius drawn is 380 / 2 + 4 = 194.
        assertEquals(194f, canvas.circle[2], 0f);

        RecordingCanvas none = new RecordingCanvas();
        // A circle of size zero draws nothing.
        new CircleShape(0).draw(none, new Paint(), 10, 20, 4);
        assertNull(none.circle);
    }
}
