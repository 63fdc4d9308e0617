/*
 * Hosts the PIN entry screen. onCreate builds an EnterPinFragmentComponent, which exposes the
 * EnterPinController. onCreateView creates an EnterPinView whose listener is that controller and
 * attaches the view, and onDestroyView detaches it. User actions go to the controller, which
 * answers with one of three Response kinds sent through this fragment. Each Response is
 * Parcelable, so it can travel as a MessageObject.
 */
package com.belbero.waas.eid.ui.enterPin

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import com.belbero.waas.eid.EIDEvent
import com.belbero.waas.eid.LogEvent
import com.belbero.waas.eid.ui.EIDActivityComponent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment

internal class EnterPinFragment(
    private val eidActivityComponent: EIDActivityComponent
) : MessengerFragment<Void, EnterPinFragment.Response>(
    navigationManager = eidActivityComponent.navigationManager
) {
    private lateinit var component: EnterPinFragmentComponent

    @Suppress("EmptyMethod")
    override fun onRequestReceived(request: Void) {
        // NO-OP
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built first. Its init registers a lifecycle observer and sets the controller's context.
        // On ON_CREATE that observer gives the controller this fragment as responseSender.
        component = EnterPinFragmentComponent(
            fragment = this,
            component = eidActivityComponent
        )

        super.onCreate(savedInstanceState)
        // An enabled callback with an empty body consumes system back presses while this fragment
        // is at least started. As a result, back does nothing on this screen.
        requireActivity().onBackPressedDispatcher.addCallback(this, enabled = true) { }
        eidActivityComponent.activity.send(EIDEvent.Event(LogEvent.Info("EID flow display enter pin screen")))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = EnterPinView(
            parent = container,
            layoutInflater = layoutInflater,
            listener = component.controller
        )

        component.controller.attachView(view)
        return view.root
    }

    override fun onDestroyView() {
        // Detaches before the view is destroyed, so the controller stops calling showError on a
        // view that is gone. The error text stays stored and is shown again on the next attach.
        component.controller.detachView()
        super.onDestroyView()
    }

    internal sealed interface Response : MessageObject {

        /**
         * Carries the entered PIN. It is written as a string and read back with !!, which holds
         * because writeString always receives a non-null pin here.
         */
        data class Success(val pin: String) : Response {
            /**
             * A companion object named CREATOR provides the static CREATOR field that Parcelable
             * lookup requires.
             */
            companion object CREATOR : Parcelable.Creator<Success> {
                override fun createFromParcel(parcel: Parcel) = Success(pin = parcel.readString()!!)

                override fun newArray(size: Int): Array<Success?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(pin)
            }
        }

        /**
         * Cancelled and OpenHelpDialog carry no data and exist as single instances. Each writes
         * one marker int, and its creator reads that int back and returns the same instance.
         */
        object Cancelled : Response {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<Cancelled?> = object : Parcelable.Creator<Cancelled?> {
                override fun createFromParcel(parcel: Parcel): Cancelled {
                    parcel.readInt()
                    return Cancelled
                }

                override fun newArray(size: Int): Array<Cancelled?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        object OpenHelpDialog : Response {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<OpenHelpDialog?> = object : Parcelable.Creator<OpenHelpDialog?> {
                override fun createFromParcel(parcel: Parcel): OpenHelpDialog {
                    parcel.readInt()
                    return OpenHelpDialog
                }

                override fun newArray(size: Int): Array<OpenHelpDialog?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }
    }
}
