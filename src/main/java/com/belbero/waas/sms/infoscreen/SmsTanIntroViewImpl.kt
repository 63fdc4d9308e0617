/*
 * Android implementation of SmsTanIntroView. It inflates the intro layout, looks up three widgets,
 * and routes their clicks to the listener given in the constructor. The error methods toggle the
 * failure text's visibility, and the progress methods start or stop the loader animation on the
 * request button.
 */
package com.belbero.waas.sms.infoscreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.belbero.waas.sms.R
import com.belbero.waas.ui.pinfield.animations.LoaderButton

internal class SmsTanIntroViewImpl(
    parent: ViewGroup?,
    layoutInflater: LayoutInflater,
    listener: SmsTanIntroView.Listener
) : SmsTanIntroView {
    // view
    val root: View = layoutInflater.inflate(R.layout.activity_sms_tan_intro, parent)
    /**
     * The lookups search root. When parent is non-null, inflate attaches the layout and returns
     * parent itself, so the ids must be unique within parent.
     */
    private val loaderButton = root.findViewById<LoaderButton>(R.id.btn_request_sms)
    private val failureText = root.findViewById<TextView>(R.id.tv_failure_notification_text)
    private val chooseDifferentMethodButton = root.findViewById<Button>(R.id.btn_choose_another_method)

    /**
     * The listener is captured only in these click lambdas and is not stored as a field.
     */
    init {
        loaderButton.setOnClickListener { listener.onRequestSmsClicked() }
        chooseDifferentMethodButton.setOnClickListener { listener.onChooseAnotherMethodIsClicked() }
    }

    override fun showError() {
        failureText.visibility = View.VISIBLE
    }

    override fun hideError() {
        // GONE rather than INVISIBLE, so the hidden text also gives up its space in the layout.
        failureText.visibility = View.GONE
    }

    override fun showProgress() {
        loaderButton.showLoader()
    }

    override fun hideProgress() {
        loaderButton.hideLoader()
    }
}
