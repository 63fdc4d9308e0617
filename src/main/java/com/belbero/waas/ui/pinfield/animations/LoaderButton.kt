/*
 * Wraps an inflated MaterialButton and ImageView into one view that can swap the button's label
 * for an animated dot loader. showLoader saves the current label, clears it, disables the button
 * and starts the drawable. hideLoader re-enables the button, restores the saved label, and stops
 * and hides the drawable. The initial label comes from android:text, and the loader colour comes
 * from the theme's colorOnPrimary.
 */
package com.belbero.waas.ui.pinfield.animations

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.belbero.waas.ui.R
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

class LoaderButton : ConstraintLayout {

    /**
     * Built during construction, so the dot colour is the theme's colorOnPrimary at that moment
     * and is passed to the Paint only once.
     */
    private val loaderAnim = LoaderAnimDrawable(color)

    private var originalText: CharSequence? = null

    private lateinit var button: MaterialButton
    private lateinit var loaderImage: ImageView
    private val color: Int
        /**
         * Get the theme color
         */
        get() {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(com.google.android.material.R.attr.colorOnPrimary, typedValue, true)
            return typedValue.data
        }

    /**
     * Constructors
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)
    constructor(context: Context, attrSet: AttributeSet?, defaultStyleAttr: Int) : super(
        context,
        attrSet,
        defaultStyleAttr
    ) {

        inflate(context, R.layout.loader_button_layout, this)

        // Both lookups throw if the inflated layout lacks these ids.
        button = findViewById<MaterialButton>(R.id.button)!!
        loaderImage = findViewById<ImageView>(R.id.image)!!

        // set loader drawable
        loaderImage.setImageDrawable(loaderAnim)

        // set text color
        button.setTextColor(context.getColor(DynamicVisualElementStorage.colors.buttonTextColor))

        // set background color
        button.setBackgroundColor(context.getColor(DynamicVisualElementStorage.colors.buttonBackgroundColor))

        // get and set text
        context.obtainStyledAttributes(attrSet, intArrayOf(android.R.attr.text), 0, 0)
            .apply {
                button.text = getText(0)
                originalText = button.text
                recycle()
            }

        // do not show the loader at first
        loaderImage.visibility = View.GONE
    }

    /**
     * Show the loader
     */
    fun showLoader() {
        // Disabling the inner button also blocks the forwarded click listener while the loader
        // shows.
        button.isEnabled = false
        originalText = button.text
        button.text = ""
        loaderImage.visibility = View.VISIBLE
        loaderAnim.start()
    }

    /**
     * Hide the loader
     */
    fun hideLoader() {
        button.isEnabled = true
        button.text = originalText
        loaderAnim.stop()
        loaderImage.visibility = View.GONE
    }

    /**
     * Set click listener
     */
    override fun setOnClickListener(listener: OnClickListener?) = button.setOnClickListener(listener)

    /**
     * Set and get the text
     */
    var text: CharSequence
        get() = button.text
        set(value) {
            // Unlike setText(resId), this does not update originalText, so text set here while the
            // loader shows is replaced by the saved label on hideLoader.
            button.text = value
        }

    fun setText(resId: Int) {
        button.setText(resId)
        originalText = text
    }
}
