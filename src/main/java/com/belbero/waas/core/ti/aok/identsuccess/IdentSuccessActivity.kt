/*
 * Shows a success screen with an icon and text, and reports the user's continue press to the
 * launching side as Response.Continue through the messenger base class. The activity calls finish
 * only when a Request.Finish arrives, so the other side decides when it closes after the user
 * continues. Back presses are only logged and send no response. Each Request and Response subtype
 * is a singleton object made Parcelable by hand so it can travel over the message channel.
 */
package com.belbero.waas.core.ti.aok.identsuccess

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.SuccessScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed

/**
 * Activity that shows the ident success screen and sends [Response.Continue] when the user continues.
 */
class IdentSuccessActivity : MessengerActivity<IdentSuccessActivity.Request, IdentSuccessActivity.Response>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tapping continue sends the response but leaves the screen open, so each further tap
        // before Finish arrives sends another Continue.
        setAOKComposeContent {
            SuccessScreen(
                iconRes = R.drawable.img_ident_success,
                successTextRes = R.array.result_success_ident,
                onContinueClick = { send(Response.Continue) }
            )
        }

        onBackPressed {
            LocalLogger.v("Back operation not allowed")
        }
    }

    /**
     * The when is used as an expression over a sealed class, so adding a Request subtype without a
     * branch here fails to compile.
     */
    override fun onRequestReceived(request: Request): Unit = when (request) {
        is Request.Finish -> finish()
    }

    sealed class Request : MessageObject {
        object Finish : Request(), Parcelable {
            override fun describeContents(): Int = 0
            /**
             * Writes one int, which createFromParcel reads and discards; the write and read must
             * stay paired so the parcel position stays in step.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Finish> = object : Parcelable.Creator<Finish> {
                override fun createFromParcel(parcel: Parcel): Finish {
                    parcel.readInt()
                    return Finish
                }

                override fun newArray(size: Int): Array<Finish?> = arrayOfNulls(size)
            }
        }
    }

    sealed class Response : MessageObject {
        object Continue : Response(), Parcelable {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Continue> = object : Parcelable.Creator<Continue> {
                override fun createFromParcel(parcel: Parcel): Continue {
                    parcel.readInt()
                    return Continue
                }

                override fun newArray(size: Int): Array<Continue?> = arrayOfNulls(size)
            }
        }
    }
}
