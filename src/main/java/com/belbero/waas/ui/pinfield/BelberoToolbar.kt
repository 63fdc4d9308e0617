/*
 * An app bar that inflates its own layout holding a title, a single back/close button and a logo,
 * and reads the title and logo visibility from XML attributes at construction. Screens then call
 * setupBack or setupClose to show that button and attach a click callback.
 */
package com.belbero.waas.ui.pinfield

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.belbero.waas.ui.R
import com.belbero.waas.ui.databinding.ToolbarBelberoBinding

class BelberoToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppBarLayout(context, attrs) {

    /**
     * Inflated with this view as parent, so the toolbar layout becomes a child of this app bar.
     */
    private val binding: ToolbarBelberoBinding =
        ToolbarBelberoBinding.inflate(LayoutInflater.from(this.context), this)

    init {
        binding.toolbarContainer.setContentInsetsAbsolute(0, 0)

        attrs?.let { attributeSet ->
            context.theme?.let { theme ->
                theme.obtainStyledAttributes(attributeSet, R.styleable.BelberoToolbar, 0, 0)
                    ?.let { typedArray ->
                        typedArray.getString(R.styleable.BelberoToolbar_title)
                            ?.let { setTitle(it) }
                        // The logo stays visible unless the layout sets visibleLogo to false.
                        // Recycle must come last because the typed array can't be read after it.
                        hideBelberoLogo(typedArray.getBoolean(R.styleable.BelberoToolbar_visibleLogo, true))
                        typedArray.recycle()
                    }
            }
        }
    }

    fun setTitle(title: CharSequence) {
        binding.toolbarTitle.text = title
    }

    fun setupBack(backListener: () -> Unit) {
        binding.toolbarBack.visibility = View.VISIBLE
        binding.toolbarBack.setOnClickListener {
            backListener.invoke()
        }
    }

    fun setupClose(closeListener: () -> Unit) {
        // Reuses the same view as setupBack with a close icon, so the two share one button and the
        // last listener set is the one that runs.
        binding.toolbarBack.setImageResource(R.drawable.ic_close_black)
        binding.toolbarBack.visibility = View.VISIBLE
        binding.toolbarBack.setOnClickListener {
            closeListener.invoke()
        }
    }

    fun hideBelberoLogo(setVisible: Boolean = true) {
        // Passing true makes the logo VISIBLE, and false makes it GONE, which also removes its
        // space.
        binding.toolbarBelberoLogo.visibility = if (setVisible) View.VISIBLE else View.GONE
    }

    fun hideBack() {
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        binding.toolbarBack.visibility = View.INVISIBLE
    }
}
