package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view one full turn around a pivot while drawing it in to the pivot and shrinking it
 * away: it starts on a circle at the given angle (radians) and ends on the pivot, at size 0.
 * The pivot is an offset in pixels from the view's own position; the circle's radius keeps the
 * view inside the parent's smaller side.
 */
public class RotationAnimation extends Animation {
    private final float startAngle;
    private float pivotX;
    private float pivotY;
    private float radius;
    private float halfWidth;
    private float halfHeight;

    public RotationAnimation(float startAngle) {
        this.startAngle = startAngle;
    }

    public void setPivot(float x, float y) {
        pivotX = x;
        pivotY = y;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        halfWidth = width / 2f;
        halfHeight = height / 2f;
        radius = Math.min(parentWidth, parentHeight) / 2f - Math.max(halfWidth, halfHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        double angle = startAngle + interpolatedTime * 2 * Math.PI;
        float distance = radius * (1 - interpolatedTime);
        float scale = 1 - interpolatedTime;
        t.getMatrix().setScale(scale, scale, halfWidth, halfHeight);
        t.getMatrix().postTranslate(pivotX + distance * (float) Math.cos(angle),
                pivotY + distance * (float) Math.sin(angle));
    }
}
