/*
 * Shows an intro screen for local identification with a title, a description, a support link, two
 * icon and text list entries, and help, continue and cancel actions. User choices go back to the
 * launching side as Response messages through the messenger base class. Continue sends
 * Response.Continue, while cancel and system back both send Response.Back. The activity calls
 * finish only when Request.Finish arrives, so it stays open after sending either response until
 * the other side asks it to close.
 */
package com.belbero.waas.core.ti.aok.localidentinfo

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.res.stringResource
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.IntroScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed

/**
 * Follows the same messaging pattern as the success activity, but it has two possible responses
 * instead of one.
 */
class LocalIdentInfoActivity : MessengerActivity<LocalIdentInfoActivity.Request, LocalIdentInfoActivity.Response>() {

    /**
     * This is the only place finish is called, so the activity stays open after it sends Back or
     * Continue.
     */
    override fun onRequestReceived(request: Request): Unit = when (request) {
        is Request.Finish -> finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAOKComposeContent {
            // The two list texts are resolved with stringResource inside composition, while the
            // other texts are passed as resource ids. The help action opens an external page
            // through WebBrowserUtil and sends no response.
            IntroScreen(
                titleText = R.string.local_ident_intro_title,
                descriptionText = R.string.local_ident_intro_description,
                linkText = R.string.local_ident_intro_support_link,
                linkExternal = true,
                identIconOne = R.drawable.ic_placeholder,
                identTextOne = stringResource(R.string.local_ident_intro_list_office),
                identIconTwo = R.drawable.ic_placeholder,
                identTextTwo = stringResource(R.string.local_ident_intro_list_id),
                onHelpClick = { WebBrowserUtil.newInstance(this).openUrl("https://insurer.example/faq/") },
                onContinueButtonClick = { send(Response.Continue) },
                onCancelButtonClick = { send(Response.Back) }
            )
        }

        // A system back press sends the same Response.Back as the cancel button, so the receiver
        // cannot tell the two apart.
        onBackPressed { send(Response.Back) }
    }

    sealed class Request : MessageObject {
        object Finish : Request(), Parcelable {
            override fun describeContents(): Int = 0
            /**
             * Writes one int, which createFromParcel reads and drops before it returns the
             * singleton, so is-checks still match after parceling.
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
        object Back : Response(), Parcelable {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Back> = object : Parcelable.Creator<Back> {
                override fun createFromParcel(parcel: Parcel): Back {
                    parcel.readInt()
                    return Back
                }

                override fun newArray(size: Int): Array<Back?> = arrayOfNulls(size)
            }
        }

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
