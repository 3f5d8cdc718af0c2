/*
 * Animates a predictive back gesture on a view that is anchored to its left or right edge.
 * updateBackProgress shrinks the view and counter-scales its children as the gesture moves.
 * cancelBackProgress animates all scales back to 1, and finishBackProgress slides the view off its
 * edge. Shrink limits come from dimension resources read once in the constructor.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

public final class MaterialBackHelper extends BackAnimationHelperBase {
    /**
     * These are pixel distances, later divided by the view's width or height to get a scale
     * fraction.
     */
    public final float shrinkLeftDistance;
    public final float shrinkRightDistance;
    public final float shrinkVerticalDistance;

    public MaterialBackHelper(View view) {
        super(view);
        Resources resources = view.getResources();
        shrinkLeftDistance = resources.getDimension(R.dimen.m3_sys_back_gesture_shrink_left_threshold);
        shrinkRightDistance = resources.getDimension(R.dimen.m3_sys_back_gesture_shrink_right_threshold);
        shrinkVerticalDistance = resources.getDimension(R.dimen.m3_sys_back_gesture_shrink_threshold);
    }

    public final void cancelBackProgress() {
        if (backEvent == null) {
            Log.w("MaterialBackHelper", "Must call startBackProgress() and updateBackProgress() before cancelBackProgress()");
        }
        BackEventData event = backEvent;
        // The event is cleared before animating, so a repeated cancel sees null and only logs the
        // warning.
        backEvent = null;
        if (event == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        View view = this.view;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0F), ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0F));
        // The children were counter-scaled in updateBackProgress, so they are reset to 1 as well.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_X, 1.0F), ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, 1.0F));
            }
        }
        animatorSet.setDuration(cancelDuration);
        animatorSet.start();
    }

    public final void finishBackProgress(BackEventData event, int gravity, AnimatorListenerAdapter animatorListenerAdapter, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        boolean startedOnLeft = event.swipeEdge == 0;
        WeakHashMap weakHashMap = ViewSupport.viewMap;
        View view = this.view;
        // Start and end gravity are resolved against layout direction, then masked with 3, the
        // value of Gravity.LEFT, to test for a left anchor.
        boolean isGravityLeft = (Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & 3) == 3;
        float width = view.getWidth();
        float scaleX = view.getScaleX() * width;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int margin = 0;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            margin = isGravityLeft ? marginLayoutParams.leftMargin : marginLayoutParams.rightMargin;
        }
        // Travel is the scaled width plus the edge margin. Example: width 400 at scale 0.9 with
        // margin 16 gives 376, so the end X is -376 when left-anchored.
        float distance = scaleX + (float) margin;
        float endX = isGravityLeft ? -distance : distance;
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, endX);
        if (animatorUpdateListener != null) {
            translationXAnimator.addUpdateListener(animatorUpdateListener);
        }
        translationXAnimator.setInterpolator(new PresetInterpolator(1));
        int endDuration = durationTo;
        float progress = event.progress;
        // Duration is interpolated between the two base durations by how far the gesture had
        // progressed.
        translationXAnimator.setDuration(AnimationMath.lerpDuration(durationFrom, endDuration, progress));
        translationXAnimator.addListener(new SlideOutListener(this, startedOnLeft, gravity));
        translationXAnimator.addListener(animatorListenerAdapter);
        translationXAnimator.start();
    }

    public final void updateBackProgress(float finalProgress, boolean startedOnLeft, int gravity) {
        float radioInterpolation = interpolator.getInterpolation(finalProgress);
        WeakHashMap weakHashMap = ViewSupport.viewMap;
        View view = this.view;
        boolean isGravityLeft = (Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & 3) == 3;
        // True when the swipe began on the side the view is anchored to; this decides whether the
        // right distance grows the width or the left distance shrinks it.
        boolean isInEdgeSide = startedOnLeft == isGravityLeft;
        int width = view.getWidth();
        int height = view.getHeight();
        // Skips views that have no size yet, which also keeps the ratios below from dividing by
        // zero.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        float widthRatio = this.shrinkLeftDistance / width;
        float widthRatio2 = this.shrinkRightDistance / width;
        float heightRatio = this.shrinkVerticalDistance / height;
        // Pivot on the anchored edge so scaling keeps that edge in place.
        view.setPivotX(isGravityLeft ? 0.0f : width);
        // scaleX holds only the offset from 1, and the children reuse it below. For example, a
        // right distance of 40 on a width of 400 gives a ratio of 0.1.
        float scaleX = AnimationMath.lerp(0.0f, isInEdgeSide ? widthRatio2 : -widthRatio, radioInterpolation);
        view.setScaleX(scaleX + 1.0f);
        float scaleY = 1.0f - AnimationMath.lerp(0.0f, heightRatio, radioInterpolation);
        view.setScaleY(scaleY);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View child = viewGroup.getChildAt(i);
                child.setPivotX(isGravityLeft ? (width - child.getRight()) + child.getWidth() : -child.getLeft());
                child.setPivotY(-child.getTop());
                // On the anchored side, a child scales by 1 minus the parent's offset, which
                // roughly cancels the parent's growth; otherwise it keeps a scale of 1.
                float x2 = isInEdgeSide ? 1.0f - scaleX : 1.0f;
                // Y uses the parent's X over Y ratio times the child's X; a Y scale of zero falls
                // back to 1 so there is no division by zero.
                float y2 = scaleY != 0.0f ? (scaleX + 1.0f) / scaleY * x2 : 1.0f;
                child.setScaleX(x2);
                child.setScaleY(y2);
            }
        }
    }
}
