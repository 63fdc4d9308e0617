/*
 * Contract in which clicks flow up to the Listener and error and progress toggles flow down.
 */
package com.belbero.waas.sms.infoscreen

interface SmsTanIntroView {
    interface Listener {
        fun onRequestSmsClicked()
        fun onChooseAnotherMethodIsClicked()
    }

    fun showError()
    fun hideError()

    fun showProgress()
    fun hideProgress()
}
