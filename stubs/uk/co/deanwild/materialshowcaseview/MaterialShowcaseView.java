// Replacement for the showcase library's view: laid over the whole activity, it dims the screen
// except for a hole in the shape of its target view, shows the content text and a button with the
// dismiss text on the side away from the target, and is dismissed by its button or, when asked, by
// a touch anywhere. It draws with app.shape and finds its target with app.bounds.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bounds.BoundsProvider;
import app.bounds.ViewBounds;
import app.shape.CircleShape;
import app.shape.Shape;

public class MaterialShowcaseView extends FrameLayout {
    private static final int MASK_COLOUR = 0xDD000000;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private final LinearLayout contentBox;
    private final TextView contentText;
    private final Button dismissButton;

    private BoundsProvider target = BoundsProvider.OFFSCREEN;
    private Shape shape = new CircleShape();
    private boolean dismissOnTouch = false;
    private IShowcaseListener listener;
    private MaterialShowcaseSequence sequence;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        padding = (int) (10 * getResources().getDisplayMetrics().density);

        contentText = new TextView(context);
        contentText.setTextColor(Color.WHITE);
        contentText.setTextSize(18);
        dismissButton = new Button(context);
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(2 * padding, padding, 2 * padding, padding);
        contentBox.addView(contentText);
        contentBox.addView(dismissButton, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(contentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Clickable, so touches never reach the activity below.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnTouch) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Unlike the library's public show(Activity), this one is reached only through a sequence,
     * which dismiss later moves on to its next item.
     */
    void show(Activity activity, MaterialShowcaseSequence sequence) {
        this.sequence = sequence;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        shape.updateBounds(target);
        Point center = target.getCenter();
        int clearance = shape.getHeight() / 2 + padding;
        LayoutParams params = (LayoutParams) contentBox.getLayoutParams();
        if (center.y < root.getHeight() / 2) {
            params.gravity = Gravity.TOP;
            params.topMargin = Math.max(0, center.y + clearance);
        } else {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = Math.max(0, root.getHeight() - center.y + clearance);
        }
        // The view appears at once here, while the library fades it in over its fade duration.
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShowcaseDisplayed(this);
        }
    }

    /**
     * The view is removed at once, while the library fades it out before removing it.
     */
    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) {
            listener.onShowcaseDismissed(this);
        }
        sequence.showNext();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(MASK_COLOUR);
        Point center = target.getCenter();
        shape.draw(canvas, erasePaint, center.x, center.y, padding);
        canvas.restoreToCount(layer);
    }

    public static class Builder {
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = new ViewBounds(target);
            return this;
        }

        public Builder setContentText(int resId) {
            showcaseView.contentText.setText(resId);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentText.setText(text);
            return this;
        }

        public Builder setDismissText(int resId) {
            showcaseView.dismissButton.setText(resId);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            showcaseView.listener = listener;
            return this;
        }

        public Builder setShape(Shape shape) {
            showcaseView.shape = shape;
            return this;
        }

        public MaterialShowcaseView build() {
            return showcaseView;
        }
    }
}
