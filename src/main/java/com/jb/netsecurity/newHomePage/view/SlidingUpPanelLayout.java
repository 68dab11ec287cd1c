/*
 * Lays out a header and, under it, a panel that the user can slide up until only panelHeight of
 * the header shows. slideOffset, from 0 collapsed to 1 expanded, drives the layout: panelTop turns
 * it into the panel's top, which onLayout and setSlideOffset both use, and setSlideOffset reports
 * each change and each state change to the listener. A gesture passes through
 * onInterceptTouchEvent or onTouchEvent, then startDragIfMoved and canDrag. Once dragging, each
 * move shifts the offset, and release hands it to settle, which animates to the nearer end.
 */
package com.jb.netsecurity.newHomePage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/*
 * 类描述：可上拉的面板布局。第一个子View是头部，第二个是面板：收起时面板在头部下面，
 * 展开时面板上移到只剩panelHeight的头部。拖动头部（dragView）或面板可以上下滑动面板。
 */

public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        COLLAPSED, DRAGGING, EXPANDED
    }

    public interface PanelSlideListener {
        /**
         * The panel moved; slideOffset is 0 collapsed up to 1 expanded.
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * The distance in pixels a finger must move vertically from its down point before a drag
     * starts, so taps and small jitters still reach the children.
     */
    private final int touchSlop;
    private int panelHeight;
    private View dragView;
    private View scrollableView;
    private PanelSlideListener listener;

    private PanelState state = PanelState.COLLAPSED;
    private float slideOffset;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator settleAnimator;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * How much of the header stays above the expanded panel, in pixels.
     */
    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        requestLayout();
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    /**
     * The list in the panel: dragging down on it moves the panel only once it is at its top.
     */
    public void setScrollableView(View scrollableView) {
        this.scrollableView = scrollableView;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The header gets the parent's own specs, so its measured height sets both the collapsed
        // panel top and the slide range.
        measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
        // Expanded, the panel reaches from panelHeight down to the bottom.
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - panelHeight), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View header = getChildAt(0);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        View panel = getChildAt(1);
        int panelTop = panelTop();
        panel.layout(0, panelTop, panel.getMeasuredWidth(), panelTop + panel.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Events pass to the children until startDragIfMoved starts a drag; returning true then
        // takes the rest of the gesture away from them.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfMoved(event);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // The rest of the gesture is wanted only when it may move the panel.
                return isUnder(dragView) || isUnder(getChildAt(1));
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfMoved(event)) {
                    // Moving the finger up gives a negative step and raises the offset: with a
                    // slide range of 450 px, 90 px up adds 0.2.
                    setSlideOffset(slideOffset - (event.getY() - lastY) / slideRange());
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Released at 0.5 or more, the panel animates to expanded, and below that back
                    // to collapsed; for example, 0.6 goes to 1.
                    settle(slideOffset >= 0.5f ? 1f : 0f);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startDragIfMoved(MotionEvent event) {
        float dy = event.getY() - downY;
        if (!dragging && Math.abs(dy) > touchSlop && canDrag(dy)) {
            dragging = true;
            // lastY starts at the point where the slop was passed, so the slop distance itself
            // does not move the panel.
            lastY = event.getY();
            if (null != settleAnimator) {
                // A new drag takes over from a settle animation that is still running, so the two
                // do not both change the offset.
                settleAnimator.cancel();
            }
        }
        return dragging;
    }

    private boolean canDrag(float dy) {
        if (slideRange() <= 0 || !(isUnder(dragView) || isUnder(getChildAt(1)))) {
            return false;
        }
        // A negative dy is an upward move, allowed while the panel is not fully expanded.
        if (dy < 0) {
            return slideOffset < 1f;
        }
        // A downward move needs the panel to be away from collapsed. If the gesture began on the
        // scrollable view, that view must also be at its top, so the list scrolls back first.
        return slideOffset > 0f && !(isUnder(scrollableView) && scrollableView.canScrollVertically(-1));
    }

    // Whether the gesture started on the view.
    private boolean isUnder(View view) {
        if (null == view) {
            return false;
        }
        int[] viewLocation = new int[2];
        int[] location = new int[2];
        view.getLocationOnScreen(viewLocation);
        getLocationOnScreen(location);
        // Converts the down point, which is relative to this layout, into screen coordinates to
        // compare with the view's screen bounds; this tests where the gesture began, not where the
        // finger is now.
        float x = location[0] + downX;
        float y = location[1] + downY;
        return x >= viewLocation[0] && x < viewLocation[0] + view.getWidth()
                && y >= viewLocation[1] && y < viewLocation[1] + view.getHeight();
    }

    private void settle(float target) {
        settleAnimator = ValueAnimator.ofFloat(slideOffset, target);
        settleAnimator.setDuration(200L);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSlideOffset((Float) animation.getAnimatedValue());
            }
        });
        settleAnimator.start();
    }

    private void setSlideOffset(float offset) {
        float newOffset = Math.max(0f, Math.min(1f, offset));
        // Nothing happens when the clamped offset is unchanged, so listeners hear only real
        // movement.
        if (newOffset == slideOffset) {
            return;
        }
        slideOffset = newOffset;
        View panel = getChildAt(1);
        // Shifts the panel by the difference between its wanted and current top instead of
        // requesting a new layout.
        panel.offsetTopAndBottom(panelTop() - panel.getTop());
        // States come only from the exact ends; any offset strictly between 0 and 1 is DRAGGING,
        // including the frames of a settle animation.
        PanelState newState = newOffset == 0f ? PanelState.COLLAPSED : (newOffset == 1f ? PanelState.EXPANDED : PanelState.DRAGGING);
        if (null != listener) {
            listener.onPanelSlide(panel, newOffset);
        }
        if (newState != state) {
            PanelState previousState = state;
            state = newState;
            if (null != listener) {
                listener.onPanelStateChanged(panel, previousState, newState);
            }
        }
    }

    // Collapsed, the panel starts under the header.
    private int slideRange() {
        // Header height minus panelHeight: with a 600 px header and a panelHeight of 150, the
        // range is 450.
        return getChildAt(0).getMeasuredHeight() - panelHeight;
    }

    private int panelTop() {
        // When collapsed, the top equals the header height; at offset 0.5 with the numbers above
        // it is 600 - 225 = 375. A negative range counts as 0, which keeps the panel under the
        // header.
        return getChildAt(0).getMeasuredHeight() - Math.round(slideOffset * Math.max(0, slideRange()));
    }
}
