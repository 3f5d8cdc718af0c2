/*
 * Drives a draggable floating button that lives in an overlay window. A touch-down starts a
 * one-second hold animation, and movement past the touch slop turns the gesture into a drag that
 * moves the window. On lift, the gesture either saves the new position, dismisses the button after
 * a long hold, or opens VoiceCommandActivity on a tap. The dragging and dismissed flags carry
 * gesture state between events and are reset on every ACTION_DOWN. Dismissal writes the preference
 * that turns the button off and hands its exit animation to the service, which also owns the
 * window manager and the enter animation.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewManager;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import io.github.torlabex.gpssetter.ui.VoiceCommandActivity;
import io.github.torlabex.gpssetter.utils.VoiceCommandOverlayService;

public final class FloatingButtonTouchListener implements View.OnTouchListener {

    public final VoiceCommandOverlayService service;

    public final FloatingButtonView view;

    public final WindowManager.LayoutParams params;

    /**
     * maxX and maxY are the bounds passed to ClampUtils.clamp when the window is moved.
     */
    public final int maxX;

    public final int maxY;

    /**
     * This is how far, in pixels, the finger may move before a press counts as a drag.
     */
    public final int touchSlop;

    /**
     * These are the raw screen coordinates of the touch-down. Raw values are used because the
     * window moves with the finger, so view-local coordinates would shift under it.
     */
    public float downX;

    public float downY;

    /**
     * This is the window position at touch-down. Each move sets the position to this start plus
     * the finger's total offset, rather than adding an increment.
     */
    public int startX;

    public int startY;

    /**
     * This is the event time of the touch-down, compared with the lift time to tell a hold of 1000
     * ms or more from a tap.
     */
    public long downTime;

    public boolean pressed;

    public boolean dragging;

    public boolean dismissed;

    /**
     * Holds the running hold-progress animator, or null when none is running.
     */
    public ValueAnimator animator;

    public FloatingButtonTouchListener(VoiceCommandOverlayService voiceCommandOverlayService, FloatingButtonView floatingButtonView, WindowManager.LayoutParams layoutParams, int maxX, int maxY) {
        this.service = voiceCommandOverlayService;
        this.view = floatingButtonView;
        this.params = layoutParams;
        this.maxX = maxX;
        this.maxY = maxY;
        this.touchSlop = ViewConfiguration.get(voiceCommandOverlayService).getScaledTouchSlop();
    }

    /**
     * Cancels any hold animation and sets the drawn progress back to zero, so the button redraws
     * with no progress.
     */
    public final void resetAnimation() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.animator = null;
        FloatingButtonView floatingButtonView = this.view;
        floatingButtonView.longPressProgress = 0.0f;
        floatingButtonView.invalidate();
    }

    /**
     * Runs at most once per gesture and does nothing if the button is already dismissed or the
     * press became a drag. It shows full progress and gives haptic feedback, then stores
     * voice_floating_button as false. Finally it animates the window's y from its current value to
     * minus the view height, fully above the top edge, while fading out and shrinking to 0.65 over
     * 300 ms.
     */
    public final void dismissWithAnimation() {
        if (!dismissed && !dragging) {
            dismissed = true;
            resetAnimation();
            FloatingButtonView floatingButtonView = this.view;
            floatingButtonView.longPressProgress = 1.0f;
            floatingButtonView.invalidate();
            floatingButtonView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            LocationSettings.getPrefs().edit().putBoolean("voice_floating_button", false).apply();
            VoiceCommandOverlayService voiceCommandOverlayService = this.service;
            // A running enter animation is cancelled so it cannot compete with the exit animation
            // over the same window and view properties.
            AnimatorSet animatorSet = voiceCommandOverlayService.enterAnimator;
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            voiceCommandOverlayService.enterAnimator = null;
            WindowManager.LayoutParams layoutParams = this.params;
            AnimatorSet exitAnimator = new AnimatorSet();
            ValueAnimator yAnimator = ValueAnimator.ofInt(layoutParams.y, -floatingButtonView.getHeight());
            yAnimator.addUpdateListener(new FloatingButtonUpdate(layoutParams, voiceCommandOverlayService, floatingButtonView, 1));
            exitAnimator.playTogether(yAnimator, ObjectAnimator.ofFloat(floatingButtonView, View.ALPHA, 1.0f, 0.0f), ObjectAnimator.ofFloat(floatingButtonView, View.SCALE_X, 1.0f, 0.65f), ObjectAnimator.ofFloat(floatingButtonView, View.SCALE_Y, 1.0f, 0.65f));
            exitAnimator.setDuration(300L);
            exitAnimator.setInterpolator(new AccelerateInterpolator());
            exitAnimator.addListener(new FloatingButtonAnimEnd(voiceCommandOverlayService, 0));
            exitAnimator.start();
            voiceCommandOverlayService.exitAnimator = exitAnimator;
        }
    }

    @Override
    public final boolean onTouch(View touchedView, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        WindowManager.LayoutParams layoutParams = this.params;
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            VoiceCommandOverlayService voiceCommandOverlayService = this.service;
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    // A cancelled gesture ends without saving a position, dismissing or launching
                    // anything.
                    if (actionMasked == MotionEvent.ACTION_CANCEL) {
                        pressed = false;
                        dragging = false;
                        resetAnimation();
                    }
                } else if (!this.dismissed) {
                    // Example: with a slop of 8, a 5 px move keeps this a press, while a 12 px
                    // move sets dragging. Setting dragging also cancels the hold progress, and
                    // since dismissal requires not dragging, a drag can never end in the
                    // long-press dismissal.
                    int dx = (int) (event.getRawX() - downX);
                    int dy = (int) (event.getRawY() - downY);
                    if (!dragging) {
                        int slop = this.touchSlop;
                        if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
                            dragging = true;
                            resetAnimation();
                        }
                    }
                    if (dragging) {
                        // Example: a window that started at x 100 and is moved 40 px right gets
                        // 140 before clamping against maxX.
                        layoutParams.x = ClampUtils.clamp(startX + dx, maxX);
                        layoutParams.y = ClampUtils.clamp(startY + dy, maxY);
                        // If the service has no window manager, the parameters still change but
                        // the window is not moved.
                        ViewManager windowManager = voiceCommandOverlayService.windowManager;
                        if (windowManager != null) {
                            windowManager.updateViewLayout(this.view, layoutParams);
                        }
                    }
                }
            } else {
                pressed = false;
                boolean wasDismissed = this.dismissed;
                // A finished drag stores the window position under voice_floating_button_x and
                // voice_floating_button_y.
                if (!wasDismissed && dragging) {
                    int x = layoutParams.x;
                    LocationSettings.getPrefs().edit().putInt("voice_floating_button_x", x).apply();
                    int y = layoutParams.y;
                    LocationSettings.getPrefs().edit().putInt("voice_floating_button_y", y).apply();
                } else if (!wasDismissed && event.getEventTime() - this.downTime >= 1000L) {
                    dismissWithAnimation();
                } else if (!this.dismissed) {
                    Intent intent = new Intent(voiceCommandOverlayService, VoiceCommandActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service rather than from an activity. The extra records whether
                    // MapScreenState.visibleCount is above zero.
                    voiceCommandOverlayService.startActivity(intent.putExtra("map_was_visible", MapScreenState.visibleCount > 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                // This always runs after a lift, so no hold animation outlives the gesture.
                resetAnimation();
            }
        } else {
            // Every new touch clears the previous gesture's flags, including dismissed, and
            // restarts the hold animation from zero.
            downX = event.getRawX();
            downY = event.getRawY();
            this.downTime = event.getEventTime();
            startX = layoutParams.x;
            startY = layoutParams.y;
            pressed = true;
            dragging = false;
            this.dismissed = false;
            ValueAnimator previous = this.animator;
            if (previous != null) {
                previous.cancel();
            }
            // Animates the long-press progress over the hold time.
            ValueAnimator progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            progressAnimator.setDuration(1000L);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new AnimatorUpdateDispatcher(2, this));
            progressAnimator.addListener(new AnimatorListenerDispatcher(11, this));
            progressAnimator.start();
            this.animator = progressAnimator;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this listener.
        return true;
    }
}
