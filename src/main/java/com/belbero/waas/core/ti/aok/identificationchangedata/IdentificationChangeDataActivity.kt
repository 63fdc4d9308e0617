/*
 * Offers the alternative ways to continue the identification and turns each choice into an action.
 * Email opens a message to a fixed address, and fax opens an information screen. Office and cancel
 * are sent back as a Response over the message channel. The view owns the layout and forwards its
 * clicks to this activity, which acts as its Listener. The activity finishes itself only when a
 * Finish request arrives.
 */
package com.belbero.waas.core.ti.aok.identificationchangedata

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.belbero.waas.core.ti.aok.identificationchangedata.information.ChangeDataInformationActivity
import com.belbero.waas.utils.EmailUtil
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import com.belbero.waas.utils.singleInstance
import kotlinx.parcelize.Parcelize

/**
 * This Activity screen shows the different options to continue the identification.
 */
class IdentificationChangeDataActivity :
    MessengerActivity<IdentificationChangeDataActivity.Request, IdentificationChangeDataActivity.Response>(),
    IdentificationChangeDataView.Listener {

    sealed class Response : MessageObject {
        @Parcelize
        object Close : Response(), Parcelable

        @Parcelize
        object ContinueByOffice : Response(), Parcelable
    }

    sealed class Request : MessageObject {
        @Parcelize
        object Finish : Request(), Parcelable
    }

    /**
     * Assigned in onCreate before anything reads it, so it is null only until onCreate runs.
     */
    private var view: IdentificationChangeDataView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.view = IdentificationChangeDataView(null, layoutInflater, this)
        val rootView = this.view!!.rootView
        setContentView(rootView)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(rootView)

        // Back sends Close, the same as the cancel button, so the launcher maps both to
        // onChooseDifferentMethod.
        onBackPressed {
            send(Response.Close)
        }
    }

    override fun onRequestReceived(request: Request) {
        when (request) {
            Request.Finish -> finish()
        }
    }

    /**
     * Email sends no Response, so this screen stays open and the launcher keeps waiting.
     */
    override fun onEmailClick() {
        EmailUtil.newInstance(this).sendEmail(AOK_SERVICE_EMAIL)
    }

    /**
     * Fax also sends no Response. The information screen opens on top while the launcher goes on
     * waiting for office or cancel.
     */
    override fun onFaxClick() {
        startActivity(Intent(this, ChangeDataInformationActivity::class.java).singleInstance())
    }

    override fun onOfficeClick() {
        send(Response.ContinueByOffice)
    }

    override fun onCancelClick() {
        send(Response.Close)
    }
}

private const val AOK_SERVICE_EMAIL = "contact@health-insurer.example"
