/*
 * Draws each pin as a rounded rectangle: 13 points per pin are computed once from the measurer's
 * bounds, cached, and replayed as lines and quadratic curves on every draw, with the corner size
 * from quad capped at half the width.
 */
package com.belbero.waas.ui.pinfield.drawer

import androidx.annotation.VisibleForTesting
import com.belbero.waas.ui.pinfield.canvas.PinCanvas
import com.belbero.waas.ui.pinfield.component.PinPoint
import com.belbero.waas.ui.pinfield.component.Rectangle
import com.belbero.waas.ui.pinfield.measurer.PinBoundariesMeasurer

class RectangularPinOutlineDrawer(
    private val quad: Float,
    private val pinCanvas: PinCanvas,
    private val measurer: PinBoundariesMeasurer,
) : PinOutlineDrawer {

    private val pinBounds by lazy(LazyThreadSafetyMode.NONE) {
        measurer.pinsBounds
    }
    private val pinOutlinePoints: MutableList<List<PinPoint>> = mutableListOf()

    override fun drawPinsOutlines() {
        if (pinOutlinePoints.isEmpty()) {
            pinBounds.map(::calculatePinOutlinePoints)
                .also(::cachePinOutlinePoints)
        }

        pinCanvas.resetPath()
        pinOutlinePoints.forEach(::drawPinOutline)
    }

    /**
     * Relies on the point order from calculatePinOutlinePoints: a start point, then four corners
     * given as control point and end point, joined by straight edges back to the start.
     */
    private fun drawPinOutline(it: List<PinPoint>) {
        pinCanvas.moveTo(it[0])

        pinCanvas.quadTo(it[1], it[2])

        pinCanvas.lineTo(it[3])

        pinCanvas.quadTo(it[4], it[5])
        pinCanvas.lineTo(it[6])

        pinCanvas.quadTo(it[7], it[8])

        pinCanvas.lineTo(it[9])

        pinCanvas.quadTo(it[10], it[11])

        pinCanvas.lineTo(it[12])
        pinCanvas.close()
    }

    @VisibleForTesting
    internal fun calculatePinOutlinePoints(bounds: Rectangle): List<PinPoint> {
        val quad = getQuad(bounds)

        // Points run clockwise on screen, and the bounds corners act as quadTo control points; for
        // bounds 0,0,100,60 and quad 10, the path starts at (0,10) and curves to (10,0).
        return listOf(
            PinPoint(bounds.left.toFloat(), bounds.top + quad),
            PinPoint(bounds.left.toFloat(), bounds.top.toFloat()),
            PinPoint(bounds.left + quad, bounds.top.toFloat()),
            PinPoint(bounds.right - quad, bounds.top.toFloat()),
            PinPoint(bounds.right.toFloat(), bounds.top.toFloat()),
            PinPoint(bounds.right.toFloat(), bounds.top + quad),
            PinPoint(bounds.right.toFloat(), bounds.bottom - quad),
            PinPoint(bounds.right.toFloat(), bounds.bottom.toFloat()),
            PinPoint(bounds.right - quad, bounds.bottom.toFloat()),
            PinPoint(bounds.left + quad, bounds.bottom.toFloat()),
            PinPoint(bounds.left.toFloat(), bounds.bottom.toFloat()),
            PinPoint(bounds.left.toFloat(), bounds.bottom - quad),
            PinPoint(bounds.left.toFloat(), bounds.top + quad),
        )
    }

    private fun getQuad(bounds: Rectangle) = when {
        // Quad 30 on a 40-wide pin becomes 20; height is not considered.
        quad > bounds.width() * 0.5f -> bounds.width() * 0.5f
        else -> quad
    }

    @VisibleForTesting
    internal fun cachePinOutlinePoints(points: List<List<PinPoint>>) {
        // Appends, so a second call duplicates outlines.
        pinOutlinePoints.addAll(points)
    }
}
