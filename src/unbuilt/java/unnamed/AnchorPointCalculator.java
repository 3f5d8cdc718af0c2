/*
 * Holds pivot, scale and rotation values together with a LocationController, and picks the screen
 * point to anchor on.
 */
package unnamed;

import android.graphics.PointF;

public final class AnchorPointCalculator {
    public boolean useViewCenter;
    public float rotation;
    public final float pivotX;
    public final float pivotY;
    public final float scale;
    public final double scaledDistance;
    public final LocationController source;
    public double startX;
    public double startY;

    public AnchorPointCalculator(LocationController locationController, double distance, float pivotX, float pivotY, float scale) {
        this.source = locationController;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.scale = scale;
        // Example: a distance of 500 is stored as 2.0.
        this.scaledDistance = distance * 0.004d;
    }

    public final PointF resolveAnchor(Projection projection) {
        // The controller's focal point wins if set. Next comes the viewport center when
        // useViewCenter is true, for example (540, 960) for a 1080 by 1920 viewport, and last the
        // projection's focal point.
        PointF pointF = this.source.focalPoint;
        if (pointF != null) {
            return pointF;
        }
        if (this.useViewCenter) {
            return new PointF(this.source.map.viewport.getWidth() / 2.0f, this.source.map.viewport.getHeight() / 2.0f);
        }
        return projection.focalPoint;
    }
}
