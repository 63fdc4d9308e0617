/*
 * Abstracts pin field drawing: paths built with moveTo, quadTo and lineTo and finished by close,
 * plus rectangles, circle outlines and text.
 */
package com.belbero.waas.ui.pinfield.canvas

import com.belbero.waas.ui.pinfield.component.PinPoint
import com.belbero.waas.ui.pinfield.component.Rectangle

interface PinCanvas {

    fun moveTo(point: PinPoint)

    fun quadTo(from: PinPoint, to: PinPoint)

    fun lineTo(point: PinPoint)

    fun close()

    fun drawRect(rect: Rectangle)

    fun drawCircleOutline(center: PinPoint, radius: Float)

    fun drawText(text: String, bounds: Rectangle)

    fun resetPath()
}
