/*
 * The expanded flag holds the target state: toggle() flips it at once, measures the content's full
 * height, and animates the layout height from the current height to that target. When the
 * animation ends, setIsExpanded puts the height back to WRAP_CONTENT and sets the final
 * visibility, so later content changes resize the view; setIsExpanded alone jumps to a state
 * without animating. Both need layout params, so they only work once the view sits in a parent.
 */
package com.garnonex.android.ui.views.expandable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garnonex.android.configuration.Constants;

/**
 * A section that shows or hides its content. It starts collapsed; toggle() animates the height
 * over Constants.ANIMATE_DURATION.
 */
public class ExpandableView extends FrameLayout {

    private boolean expanded;

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden to match expanded starting as false.
        setVisibility(View.GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Without animation.
     */
    public void setIsExpanded(boolean isExpanded) {
        expanded = isExpanded;
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        requestLayout();
    }

    public void toggle() {
        expanded = !expanded;
        // A parent not laid out yet has width 0, so the content is then measured with unbounded
        // width; an unspecified height spec yields the full content height.
        int width = ((View) getParent()).getWidth();
        measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int fullHeight = getMeasuredHeight();
        // With content measuring 300 px, expanding animates 0 to 300 and collapsing animates from
        // the current height to 0.
        int from = expanded ? 0 : getHeight();
        int to = expanded ? fullHeight : 0;

        // The start height is set before the view becomes visible, so an expanding view does not
        // flash at full size.
        getLayoutParams().height = from;
        setVisibility(View.VISIBLE);
        requestLayout();

        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(Constants.ANIMATE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        // Captures this animation's direction; a second toggle before the end flips expanded and
        // this end handler then does nothing.
        final boolean expanding = expanded;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A later toggle owns the state now.
                if (expanding == expanded) {
                    setIsExpanded(expanding);
                }
            }
        });
        animator.start();
    }
}
