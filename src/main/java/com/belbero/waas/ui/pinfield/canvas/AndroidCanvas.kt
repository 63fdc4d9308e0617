package com.belbero.waas.ui.pinfield.canvas

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import com.belbero.waas.ui.pinfield.component.PinPoint
import com.belbero.waas.ui.pinfield.component.Rectangle
import com.belbero.waas.ui.pinfield.utils.FillAndStrokePaint

/**
 * canvas must be assigned before any draw call, or the lateinit access throws.
 */
class AndroidCanvas(
    private val dotPaint: Paint,
    private val outlinePaint: FillAndStrokePaint,
    private val textPaint: Paint
) : PinCanvas {

    // not initialized on constructor time
    lateinit var canvas: Canvas

    // Path of drawing
    private val path = Path()

    // A reference rectangle to allow the calculation of the text size
    private val rect = Rect()

    override fun moveTo(point: PinPoint) {
        val (x, y) = point
        path.moveTo(x, y)
    }

    override fun quadTo(from: PinPoint, to: PinPoint) {
        val (fromX, fromY) = from
        val (toX, toY) = to
        path.quadTo(
            fromX, fromY, toX, toY
        )
    }

    override fun lineTo(point: PinPoint) {
        val (x, y) = point
        path.lineTo(x, y)
    }

    /**
     * The fill is drawn before the stroke, so the outline stays on top.
     */
    override fun close() {
        // Close the current contour of the path
        path.close()

        // Fill the path
        canvas.drawPath(path, outlinePaint.changeBrushToFill())

        // Stroke the path
        canvas.drawPath(path, outlinePaint.changeBrushToStroke())

    }

    override fun drawRect(rect: Rectangle) {
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, dotPaint)
    }

    override fun drawCircleOutline(center: PinPoint, radius: Float) {
        val (x, y) = center
        canvas.drawCircle(x, y, radius, outlinePaint.changeBrushToStroke())
    }

    override fun drawText(text: String, bounds: Rectangle) {
        val (x, y) = bounds.middlePoint
        rect.set(0, 0, 0, 0)
        // measure the text to center it in the bounds
        textPaint.getTextBounds(text, 0, text.length, rect)
        // The width and height are integers, so halving truncates; a width of 15 gives an offset
        // of 7.
        canvas.drawText(
            text,
            x - rect.width() / 2,
            y + rect.height() / 2,
            textPaint
        )
    }

    /**
     * close does not clear the path. Without this reset, earlier contours would be drawn again
     * with the next shape.
     */
    override fun resetPath() {
        path.reset()
    }


}
