/*
 * Draws each pin outline as a circle whose radius is half its bounds' width, computing centers and
 * radii from the measurer on the first call and reusing them afterwards.
 */
package com.belbero.waas.ui.pinfield.drawer

import androidx.annotation.VisibleForTesting
import com.belbero.waas.ui.pinfield.canvas.PinCanvas
import com.belbero.waas.ui.pinfield.component.PinPoint
import com.belbero.waas.ui.pinfield.component.Rectangle
import com.belbero.waas.ui.pinfield.measurer.PinBoundariesMeasurer

class CircularPinOutlineDrawer(
    private val measurer: PinBoundariesMeasurer,
    private val canvas: PinCanvas,
) : PinOutlineDrawer {

    private val points = mutableListOf<Pair<PinPoint, Float>>()

    override fun drawPinsOutlines() {
        // The cache fills only while empty, so later changes to the measurer's bounds are not
        // picked up.
        if (points.isEmpty()) {
            measurer.pinsBounds.map { bounds -> calculateCircleCenterAndRadius(bounds) }
                .also(::cacheCalculatedPinRadiusAndCenterPoint)
        }

        points.forEach { (point, radius) -> canvas.drawCircleOutline(point, radius) }
    }

    @VisibleForTesting
    internal fun calculateCircleCenterAndRadius(
        bounds: Rectangle,
    ): Pair<PinPoint, Float> {
        // A 40-wide bounds gives radius 20; height is ignored.
        val radius = bounds.width() * 0.5f
        val center = bounds.middlePoint
        return center to radius
    }

    @VisibleForTesting
    fun cacheCalculatedPinRadiusAndCenterPoint(points: List<Pair<PinPoint, Float>>) {
        // Appends instead of replacing, so calling it on a filled cache duplicates circles.
        this.points.addAll(points)
    }
}
