// Stand-in for me.imid.swipebacklayout: a small working replacement written for this project.
package me.imid.swipebacklayout.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content and lets a drag from the left edge slide it away,
 * finishing the activity once the drag passes a threshold.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Only the left edge is tracked, 20dp wide, unlike the library, which also offers right and
     * bottom edges through setEdgeTrackingEnabled.
     */
    private static final int EDGE_DP = 20;
    private static final float FINISH_THRESHOLD = 0.3f;
    private static final long ANIM_MS = 200;

    private final int edgeSize;
    private final int touchSlop;
    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    private boolean edgeDown;
    private boolean dragging;
    private float downX;
    private ValueAnimator animator;

    /**
     * Only a Context constructor exists here, unlike the library, which also takes an AttributeSet
     * and style. This stub also never draws the edge shadow or scrim that the library paints while
     * dragging.
     */
    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View child = decor.getChildAt(0);
        if (child != null) {
            decor.removeView(child);
            addView(child);
            content = child;
        }
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void scrollToFinishActivity() {
        View target = target();
        int width = getWidth();
        if (width == 0) {
            finishActivity();
            return;
        }
        animateTo(target, width, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                if (edgeDown && !dragging && ev.getX() - downX > touchSlop) {
                    dragging = true;
                    dragTo(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                edgeDown = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev.getX());
                return edgeDown || super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (edgeDown) {
                    dragging = true;
                    dragTo(ev.getX());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (edgeDown) {
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(float x) {
        dragging = false;
        edgeDown = enableGesture && x <= edgeSize;
        if (edgeDown) {
            if (animator != null) {
                animator.cancel();
            }
            downX = x;
        }
    }

    private void dragTo(float x) {
        target().setTranslationX(Math.max(0f, x - downX));
    }

    private void release() {
        edgeDown = false;
        dragging = false;
        View target = target();
        if (getWidth() > 0 && target.getTranslationX() > getWidth() * FINISH_THRESHOLD) {
            scrollToFinishActivity();
        } else {
            animateTo(target, 0f, false);
        }
    }

    private View target() {
        return content != null ? content : this;
    }

    private void animateTo(final View target, float end, final boolean finish) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(target.getTranslationX(), end);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(a -> target.setTranslationX((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (finish && !cancelled) {
                    finishActivity();
                }
            }
        });
        animator.start();
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
