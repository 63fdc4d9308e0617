/*
 * A numeric PIN entry field that hides the EditText's own rendering and draws a fixed row of
 * rectangular or circular pin slots itself, filled with either the typed characters or dots. Style
 * attributes are read once at construction and turned into paints, a size calculator, a boundaries
 * measurer and a drawer, built in that dependency order. onMeasure gives the calculator the
 * available width and takes the height from the measurer. draw then paints outlines and contents
 * through a shared canvas wrapper before the base class draws. A listener hears about every text
 * change, and the error methods swap the outline color and rebuild the drawer.
 */
package com.belbero.waas.ui.pinfield

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import com.belbero.waas.ui.R
import com.belbero.waas.ui.pinfield.canvas.AndroidCanvas
import com.belbero.waas.ui.pinfield.drawer.DrawerFactory
import com.belbero.waas.ui.pinfield.drawer.PinsDrawer
import com.belbero.waas.ui.pinfield.measurer.PinBoundariesMeasurer
import com.belbero.waas.ui.pinfield.measurer.PinBoundariesMeasurerImpl
import com.belbero.waas.ui.pinfield.sizecalculator.PinSizeCalculator
import com.belbero.waas.ui.pinfield.sizecalculator.PinSizeCalculatorFactory
import com.belbero.waas.ui.pinfield.utils.FillAndStrokePaint
import com.belbero.waas.ui.pinfield.utils.dp
import com.belbero.waas.ui.pinfield.utils.sp
import kotlin.math.max

/**
 * defaultStyleAttr is kept as a property because applyStyleAttributes passes it again when reading
 * the styleable, with Widget_WaaS_UI_PinField as the fallback style.
 */
class PinTextField @JvmOverloads constructor(
    ctx: Context,
    set: AttributeSet? = null,
    private val defaultStyleAttr: Int = R.attr.pinFieldStyle
) : AppCompatEditText(ctx, set, defaultStyleAttr) {

    interface Listener {

        /**
         * All pins are filled.
         */
        fun onPinComplete(pin: String)

        /**
         * Not all pins are filled.
         */
        fun onPinInComplete()

        /**
         * Called when pin has changed.
         */
        fun onPinChanged(pin: String)
    }

    enum class PinOutline {

        /**
         * Draws a rectangular pin outline.
         */
        Rectangle,

        /**
         * Draws a circular pin outline.
         */
        Circle
    }

    /**
     * Checks if the pin contents should be shown/hidden.
     * @returns true if the pin contents are shown, false if hidden
     */
    var isPinShown = false
        private set

    /**
     * Returns the current pin text.
     * @return current pin text, or null if the field has no text
     */
    val pin: String?
        get() = text?.toString()

    /**
     * Returns the spacing between each pin.
     */
    val pinSpacing: Float
        get() = pinSizeCalculator.pinSpacing

    /**
     * Returns the current pin field outline color.
     */
    var pinOutlineColor: Int = Color.BLACK
        private set

    /**
     * Configurable properties (defaults are used if they are not configured on the styleable).
     */
    private var numberOfPins: Int = 6
    private var pinOutline: PinOutline = PinOutline.Rectangle
    private var cornerRadius: Float = 8f.dp
    private var maxAllowedPinWidth: Float = 64f.dp
    private var maxAllowedPinSpacing: Float = 32f.dp
    private var outlineStrokeWidth: Float = 4f.dp
    private var pinTextSize: Float = 16f.sp
    /**
     * Zero only until init overwrites it with the theme's colorError.
     */
    private var errorOutlineColor: Int = 0

    /**
     * State for drawing.
     */
    private lateinit var measurer: PinBoundariesMeasurer
    private lateinit var pinSizeCalculator: PinSizeCalculator
    private lateinit var pinTextPainter: Paint
    private lateinit var pinDotPainter: Paint
    private lateinit var pinOutlinePainter: FillAndStrokePaint
    private lateinit var pinCanvas: AndroidCanvas
    private lateinit var pinDrawer: PinsDrawer
    private var listener: Listener? = null

    init {
        val typedValue = TypedValue()
        ctx.theme.resolveAttribute(com.google.android.material.R.attr.colorError, typedValue, true)
        errorOutlineColor = typedValue.data
        pinOutlineColor = Color.BLACK
        // The background is removed, the text made transparent and the cursor hidden, so the base
        // EditText draws nothing visible and the pins painted in draw are the only content.
        background = null
        setTextColor(Color.TRANSPARENT)
        isCursorVisible = false
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // These flags keep the keyboard from replacing the field with its own full-screen editor.
        imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_FLAG_NO_EXTRACT_UI

        applyStyleAttributes(set)
    }

    internal fun applyStyleAttributes(set: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(
            set,
            R.styleable.PinTextField,
            defaultStyleAttr,
            R.style.Widget_WaaS_UI_PinField
        )

        numberOfPins =
            attributes.getInteger(R.styleable.PinTextField_numberOfPins, numberOfPins)
        // Caps the input length at the pin count. With the default of 6, the text can never exceed
        // six characters, and reaching six is what counts as complete.
        filters = arrayOf(InputFilter.LengthFilter(numberOfPins))

        isPinShown = attributes.getBoolean(R.styleable.PinTextField_showPin, isPinShown)
        // The outline attribute is used as an index into PinOutline, so 0 gives Rectangle and 1
        // gives Circle.
        pinOutline = PinOutline.values()[attributes.getInteger(
            R.styleable.PinTextField_outline,
            PinOutline.Rectangle.ordinal
        )]
        cornerRadius =
            attributes.getDimension(R.styleable.PinTextField_cornerRadius, cornerRadius)
        maxAllowedPinWidth = attributes.getDimension(
            R.styleable.PinTextField_maxAllowedPinWidth,
            maxAllowedPinWidth
        )
        maxAllowedPinSpacing = attributes.getDimension(
            R.styleable.PinTextField_maxAllowedPinSpacing,
            maxAllowedPinSpacing
        )
        outlineStrokeWidth = attributes.getDimension(
            R.styleable.PinTextField_outlineBorderThickness,
            outlineStrokeWidth
        )
        pinTextSize = attributes.getDimension(R.styleable.PinTextField_pinTextSize, pinTextSize)
        pinOutlineColor = attributes.getColor(
            R.styleable.PinTextField_pinOutlineColor,
            pinOutlineColor
        )

        val pinDotColor = attributes.getColor(R.styleable.PinTextField_pinDotColor, Color.BLACK)
        val pinTextColor = attributes.getColor(R.styleable.PinTextField_pinTextColor, Color.BLACK)
        val pinBackgroundColor =
            attributes.getColor(R.styleable.PinTextField_pinBackgroundColor, Color.TRANSPARENT)
        pinOutlinePainter = FillAndStrokePaint(
            pinBackgroundColor,
            pinOutlineColor,
            outlineStrokeWidth
        )
        pinDotPainter = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = pinDotColor
            style = Paint.Style.FILL
        }

        pinTextPainter = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = pinTextColor
            textSize = pinTextSize
            style = Paint.Style.FILL

            val font = attributes.getResourceId(R.styleable.PinTextField_customPinTextFont, 0)
            if (font != 0) {
                // Style 0 is Typeface.NORMAL. Without a font resource the paint keeps its default
                // typeface.
                typeface = Typeface.create(ResourcesCompat.getFont(context, font), 0)
            }
        }

        // The order matters: the measurer needs the calculator, and createPinDrawer needs the
        // measurer and all three paints.
        pinSizeCalculator =
            createPinSizeCalculator(PinSizeCalculatorFactory(numberOfPins, outlineStrokeWidth))
        measurer = PinBoundariesMeasurerImpl(
            pinSizeCalculator,
            max(paddingTop, paddingBottom).toFloat()
        )

        createPinDrawer()

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}

            // Runs on every edit. With 6 pins, typing the sixth character reports onPinComplete,
            // and deleting one afterwards reports onPinInComplete. onPinChanged follows in both
            // cases.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Complete when the text fills every slot, wherever the last digit was typed.
                if ((s?.length ?: 0) == numberOfPins) {
                    listener?.onPinComplete(pin = s.toString())
                } else {
                    listener?.onPinInComplete()
                }

                listener?.onPinChanged(s.toString())
            }
        })

        // Recycled only after every attribute, including the font id, has been read.
        attributes.recycle()
    }

    private fun createPinDrawer() {
        // The canvas wrapper and drawer are rebuilt together because both hold the current paint
        // objects, and invalidate schedules a redraw with the new ones.
        pinCanvas = AndroidCanvas(pinDotPainter, pinOutlinePainter, pinTextPainter)
        pinDrawer = createPinDrawer(DrawerFactory(pinCanvas, measurer))
        invalidate()
    }

    private fun createPinDrawer(factory: DrawerFactory): PinsDrawer =
        when (pinOutline) {
            PinOutline.Circle -> factory.circular()
            PinOutline.Rectangle -> factory.rectangular(
                cornerRadius = cornerRadius
            )
        }

    /**
     * Mirrors the drawer choice above: the same pinOutline picks the matching calculator, bounded
     * by the max pin width and spacing attributes.
     */
    private fun createPinSizeCalculator(factory: PinSizeCalculatorFactory): PinSizeCalculator =
        when (pinOutline) {
            PinOutline.Circle -> factory.circular(
                maxAllowedPinWidth = maxAllowedPinWidth,
                maxAllowedPinSpacing = maxAllowedPinSpacing
            )
            PinOutline.Rectangle -> factory.rectangular(
                maxAllowedPinWidth = maxAllowedPinWidth,
                maxAllowedPinSpacing = maxAllowedPinSpacing
            )
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The full spec size is used whatever the spec mode. It must reach the calculator before
        // the measurer's bounds are read, because the measurer was built on this calculator.
        val availableWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        pinSizeCalculator.parentWidth = availableWidth.toFloat()
        setMeasuredDimension(availableWidth, measurer.boundsLazily.height().toInt())
    }

    override fun draw(canvas: Canvas) {
        // Set on every draw before any drawer call, because the drawer paints only through this
        // wrapper.
        pinCanvas.canvas = canvas
        pinDrawer.drawPinsOutlines()

        // Pin's contents the user entered or just the dots.
        if (isPinShown) {
            // Shown mode draws each typed character, and a null or empty text draws none.
            pinDrawer.drawPinTexts(text?.toString() ?: "")
        } else {
            // Hidden mode needs only the count, so three characters typed gives three dots.
            pinDrawer.drawPinDots(text?.length ?: 0)
        }

        // Let the base class draw onto the same canvas.
        super.draw(pinCanvas.canvas)
    }

    /**
     * Utility function used for changing the outline color of the pin field.
     * @param newColor the new color that the pin field outline should be
     */
    private fun changeOutlineColor(newColor: Int) {
        // A copy with only the stroke color changed replaces the painter, then the drawer is
        // rebuilt so it uses the new painter.
        pinOutlinePainter = pinOutlinePainter.copy(strokeColor = newColor)
        createPinDrawer()
    }

    /**
     * Toggles whether the pin is shown or dots are shown in it's place.
     */
    fun togglePin() {
        // Only flips the flag and redraws; the text itself is unchanged.
        isPinShown = !isPinShown
        invalidate()
    }

    /**
     * Set a listener notified of entered pin.
     * @param listener Implementation of [Listener].
     */
    fun setPinListener(listener: Listener) {
        // Only one listener is kept, so a later call replaces the earlier one.
        this.listener = listener
    }

    fun showError() {
        // errorOutlineColor is the theme's colorError, resolved in init.
        changeOutlineColor(errorOutlineColor)
    }

    fun hideError() {
        // Restores the outline color from the styleable, since changeOutlineColor never updates
        // pinOutlineColor itself.
        changeOutlineColor(pinOutlineColor)
    }
}
