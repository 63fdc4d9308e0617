/*
 * Shows the card-block warning screen, taking its image, title, two descriptions and button labels
 * from DynamicVisualElementStorage instead of fixed layout text. The screen takes no request
 * input. Continue only calls eidActivityComponent.ausweisAppLauncher. Cancel is the one action
 * that replies, sending ChooseDifferentMethod through the messenger base class. An empty
 * back-press handler is registered, so the two buttons are the intended ways off the screen.
 */
package com.belbero.waas.eid.ui.enterPin

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.belbero.waas.eid.EIDEvent
import com.belbero.waas.eid.LogEvent
import com.belbero.waas.eid.R
import com.belbero.waas.eid.ui.EIDActivityComponent
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import com.belbero.waas.utils.onBackPressed

/**
 * The request type is Void, so there is no input to act on. The only reply this fragment can send
 * is ChooseDifferentMethod.
 */
internal class CardIsAboutToBeBlockedFragment(
    private val eidActivityComponent: EIDActivityComponent
) : MessengerFragment<Void, CardIsAboutToBeBlockedFragment.ChooseDifferentMethod>(
    fragmentLayoutId = R.layout.fragment_card_is_about_to_be_blocked,
    navigationManager = eidActivityComponent.navigationManager
) {

    @Suppress("EmptyMethod")
    override fun onRequestReceived(request: Void) {
        // NO-OP
    }

    /**
     * A reply object that holds no data. Its parcel form is one marker int, so writing and reading
     * use the same number of bytes.
     */
    object ChooseDifferentMethod : MessageObject {

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<ChooseDifferentMethod?> = object : Parcelable.Creator<ChooseDifferentMethod?> {
            override fun createFromParcel(parcel: Parcel): ChooseDifferentMethod {
                // Reads back the marker int that writeToParcel wrote, so the parcel position stays
                // correct. It then returns the same single instance instead of building a new one.
                parcel.readInt()
                return ChooseDifferentMethod
            }

            override fun newArray(size: Int): Array<ChooseDifferentMethod?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers an empty back-press handler, so pressing back runs no code on this screen.
        onBackPressed { }
        // Reports to the activity, as an info log event, that this screen was shown. This runs in
        // onCreate, before any view exists.
        eidActivityComponent.activity.send(EIDEvent.Event(LogEvent.Info("EID flow display card is about to be blocked screen")))
    }

    /**
     * All texts are set again each time the view is created, so a recreated view gets the same
     * labels.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_header)
            .setImageResource(DynamicVisualElementStorage.drawables.errorImageDrawable)
        view.findViewById<TextView>(R.id.tv_title)
            .setText(DynamicVisualElementStorage.strings.eidCardBlockTitle)

        view.findViewById<TextView>(R.id.tv_desc_1)
            .setText(DynamicVisualElementStorage.strings.eidCardBlockDesc1)

        view.findViewById<TextView>(R.id.tv_desc_2)
            .setText(DynamicVisualElementStorage.strings.eidCardBlockDesc2)

        view.findViewById<MaterialButton>(R.id.btn_continue_card_blocked)
            .setText(DynamicVisualElementStorage.strings.eidCardBlockContinueButton)

        view.findViewById<MaterialButton>(R.id.btn_cancel)
            .setText(DynamicVisualElementStorage.strings.eidCardBlockCancelButton)

        // Continue sends no reply from this fragment. It only triggers ausweisAppLauncher.
        view.findViewById<Button>(R.id.btn_continue_card_blocked).setOnClickListener {
            eidActivityComponent.ausweisAppLauncher.launch()
        }

        // Cancel is the only path that answers the caller of this fragment.
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            send(ChooseDifferentMethod)
        }
    }
}
