/*
 * Drives one animated scroll of a RecyclerView frame by frame. smoothScrollBy sets up an
 * OverScroller from 0,0 and posts this Runnable. Each run advances the scroller, turns its
 * position into a delta from lastX and lastY, and passes that delta through the view's calls, with
 * the rv.r0 scratch array shared between them. running and rerunPending defer any post made during
 * run until run finishes, which is how a frame schedules the next one; when nothing is pending,
 * the view returns to scroll state 0.
 */
package unnamed;

import android.view.View;
import android.view.animation.BaseInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.WeakHashMap;

public final class ViewFlinger implements Runnable {
	public final RecyclerView recyclerView;
	public Interpolator interpolator;
	public boolean running;
	public boolean rerunPending;
	public int lastY;
	public OverScroller scroller;
	public int lastX;

	public ViewFlinger(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		Interpolator interpolator = RecyclerView.x0;
		this.interpolator = interpolator;
		this.rerunPending = false;
		this.running = false;
		this.scroller = new OverScroller(recyclerView.getContext(), interpolator);
	}

	@Override
	public final void run() {
		RecyclerView rv = this.recyclerView;
		// With rv.n null the run stops at once, removing queued runs and aborting the scroller.
		if (rv.n == null) {
			rv.removeCallbacks(this);
			this.scroller.abortAnimation();
			return;
		}
		this.rerunPending = false;
		// Marks the run as in progress, so postOnAnimation calls made during it only set
		// rerunPending.
		this.running = true;
		rv.m();
		OverScroller scroller = this.scroller;
		if (scroller.computeScrollOffset()) {
			int currX = scroller.getCurrX();
			int currY = scroller.getCurrY();
			// Delta since the previous frame: lastX 100 and currX 130 give dx 30.
			int dx = currX - this.lastX;
			int dy = currY - this.lastY;
			this.lastX = currX;
			this.lastY = currY;
			int[] reusablePair = rv.r0;
			// rv.r0 is reused across calls, so it is zeroed before each use.
			reusablePair[0] = 0;
			reusablePair[1] = 0;
			boolean nested = rv.r(dx, dy, reusablePair, (int[])null, 1);
			int[] consumed = rv.r0;
			// When rv.r reports true, the amounts it wrote into r0 are removed from this frame's
			// delta.
			if (nested) {
				dx -= consumed[0];
				dy -= consumed[1];
			}

			// Overscroll mode 2 is View.OVER_SCROLL_NEVER; any other mode passes the delta to
			// rv.l.
			if (rv.getOverScrollMode() != 2) {
				rv.l(dx, dy);
			}

			int consumedX;
			int consumedY;
			if (rv.m != null) {
				consumed[0] = 0;
				consumed[1] = 0;
				rv.Z(dx, dy, consumed);
				consumedX = consumed[0];
				consumedY = consumed[1];
				dx -= consumedX;
				dy -= consumedY;
				GlowController glow = rv.n.e;
				if (glow != null && !glow.pending && glow.running) {
					int count = rv.f0.b();
					// With zero items, glow is stopped. A targetPosition past the end is clamped
					// to the last index before stepping, so count 5 and target 7 become 4.
					if (count == 0) {
						glow.stop();
					} else if (glow.targetPosition >= count) {
						glow.targetPosition = count - 1;
						glow.step(consumedX, consumedY);
					} else {
						glow.step(consumedX, consumedY);
					}
				}
			} else {
				consumedY = 0;
				consumedX = 0;
			}

			if (!rv.o.isEmpty()) {
				rv.invalidate();
			}

			int[] nestedConsumed = rv.r0;
			nestedConsumed[0] = 0;
			nestedConsumed[1] = 0;
			rv.s(consumedX, consumedY, dx, dy, (int[])null, 1, nestedConsumed);
			// consumed and nestedConsumed are the same array, so this subtracts what rv.s wrote
			// and leaves the amounts no call took.
			int unconsumedX = dx - consumed[0];
			int unconsumedY = dy - consumed[1];
			if (consumedX != 0 || consumedY != 0) {
				rv.t(consumedX, consumedY);
			}

			if (!RecyclerView.d(rv)) {
				rv.invalidate();
			}

			boolean finishedX = scroller.getCurrX() == scroller.getFinalX();
			boolean finishedY = scroller.getCurrY() == scroller.getFinalY();
			// Done when the scroller has finished, or when each axis has either reached its final
			// position or had leftover movement; x at its final value with 12 px of y left over
			// ends the scroll.
			final boolean doneScrolling = scroller.isFinished()
					|| (finishedX || unconsumedX != 0) && (finishedY || unconsumedY != 0);
			GlowController glow = rv.n.e;
			if ((glow == null || !glow.pending) && doneScrolling) {
				if (rv.getOverScrollMode() != 2) {
					// One speed magnitude serves both axes, and each axis takes its sign from its
					// leftover, or 0 with none; unconsumedX -4 gives vX equal to minus the speed,
					// so G absorbs the positive speed.
					int vy = (int)scroller.getCurrVelocity();
					int vX = unconsumedX < 0 ? -vy :
							unconsumedX > 0 ? vy : 0;
					if (unconsumedY < 0) {
						vy = -vy;
					} else if (unconsumedY <= 0) {
						vy = 0;
					}

					if (vX < 0) {
						rv.v();
						if (rv.G.isFinished()) {
							rv.G.onAbsorb(-vX);
						}
					} else if (vX > 0) {
						rv.w();
						if (rv.I.isFinished()) {
							rv.I.onAbsorb(vX);
						}
					}

					if (vy < 0) {
						rv.x();
						if (rv.H.isFinished()) {
							rv.H.onAbsorb(-vy);
						}
					} else if (vy > 0) {
						rv.u();
						if (rv.J.isFinished()) {
							rv.J.onAbsorb(vy);
						}
					}

					if (vX != 0 || vy != 0) {
						WeakHashMap viewCompatTags = FC.a;
						rv.postInvalidateOnAnimation();
					}
				}

				NestedScrollState prefetch = rv.e0;
				int[] offsets = (int[]) prefetch.positions;
				if (offsets != null) {
					// Once scrolling ends, prefetch positions are reset to -1 and its count to 0.
					Arrays.fill(offsets, -1);
				}

				prefetch.count = 0;
			} else {
				// Called while running is true, so this only sets rerunPending and the run is
				// posted again at the end.
				this.postOnAnimation();
				ScrollListener cb = rv.d0;
				if (cb != null) {
					cb.onScrolled(rv, consumedX, consumedY);
				}
			}
		}

		GlowController pendingGlow = rv.n.e;
		// A pending glow still gets a zero step on every frame, even after the scroller stops.
		if (pendingGlow != null && pendingGlow.pending) {
			pendingGlow.step(0, 0);
		}

		this.running = false;
		if (this.rerunPending) {
			rv.removeCallbacks(this);
			WeakHashMap viewCompatTags = FC.a;
			rv.postOnAnimation(this);
		} else {
			// State 0 is RecyclerView.SCROLL_STATE_IDLE, set only when no further frame was
			// requested.
			rv.setScrollState(0);
			rv.e0(1);
		}
	}

	public final void postOnAnimation() {
		// Inside run, posting is deferred; otherwise earlier queued copies are removed first, so
		// this runnable is queued at most once.
		if (this.running) {
			this.rerunPending = true;
		} else {
			View view = this.recyclerView;
			view.removeCallbacks(this);
			WeakHashMap viewCompatTags = FC.a;
			view.postOnAnimation(this);
		}
	}

	public final void smoothScrollBy(int dx, int dy, int duration, BaseInterpolator interpolator) {
		RecyclerView rv = this.recyclerView;
		// Integer.MIN_VALUE asks for a duration derived from the scroll distance.
		if (duration == Integer.MIN_VALUE) {
			int absDx = Math.abs(dx);
			int absDy = Math.abs(dy);
			boolean isHorizontal = absDx > absDy;

			int velocity = (int)Math.sqrt(0);
			int distance = (int)Math.sqrt((dy * dy + dx * dx));
			int width;
			if (isHorizontal) {
				width = rv.getWidth();
			} else {
				width = rv.getHeight();
			}

			int halfWidth = width / 2;
			float distanceRatio = Math.min(1f, distance * 1f / width);
			float distanceInfluence = halfWidth + (halfWidth * (float)Math.sin(0.47123894f * (distanceRatio - 0.5f)));
			if (velocity > 0) {
				duration = 4 * Math.round(Math.abs(distanceInfluence / velocity) * 1000.0f);
			} else {
				float absDelta = (float)(isHorizontal ? absDx : absDy);
				// Duration is (distance on the larger axis / view extent on that axis + 1) * 300
				// ms, with ties using the height; dy 540 on a 1080 px-high view gives (0.5 + 1) *
				// 300 = 450 ms.
				duration = (int)((absDelta / (float)width + 1.0f) * 300.0f);
			}

			// Capped at 2000 ms, so dy 10000 on a 1000 px view, which would be 3300 ms, becomes
			// 2000.
			duration = Math.min(duration, 2000);
		}

		Interpolator rvInterpolator = interpolator;
		if (interpolator == null) {
			rvInterpolator = RecyclerView.x0;
		}

		// The interpolator reaches OverScroller only through its constructor, so a different one
		// needs a new scroller, while the same one keeps the existing scroller.
		if (this.interpolator != rvInterpolator) {
			this.interpolator = rvInterpolator;
			this.scroller = new OverScroller(rv.getContext(), rvInterpolator);
		}

		// startScroll begins at 0,0, so lastX and lastY restart at 0 to make the first frame's
		// delta the distance covered so far.
		this.lastX = 0;
		this.lastY = 0;
		// State 2 is RecyclerView.SCROLL_STATE_SETTLING.
		rv.setScrollState(2);
		this.scroller.startScroll(0, 0, dx, dy, duration);
		this.postOnAnimation();
	}
}
