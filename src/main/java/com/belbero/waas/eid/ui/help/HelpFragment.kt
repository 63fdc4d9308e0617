/*
 * Shows the help screen as a messenger fragment that takes no request and can answer with a
 * Result. In onCreate it sends back presses to HelpController, makes itself the controller's
 * response sender and logs an info event through the activity. onCreateView builds a HelpView with
 * the controller as its listener and attaches that view. The view is detached in onDestroyView,
 * and the sender is cleared only later, in onDestroy. Each Result writes itself to a Parcel and
 * has a matching creator that reads it back.
 */
package com.belbero.waas.eid.ui.help

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.eid.EIDEvent
import com.belbero.waas.eid.LogEvent
import com.belbero.waas.eid.ui.EIDActivityComponent
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import com.belbero.waas.utils.onBackPressed

internal class HelpFragment(
    eidActivityComponent: EIDActivityComponent,
) : MessengerFragment<Void, HelpFragment.Result>(
    navigationManager = eidActivityComponent.navigationManager,
) {

    private val controller: HelpController by controller(::HelpController)
    private val eidActivityComponent: EIDActivityComponent

    init {
        this.eidActivityComponent = eidActivityComponent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The controller decides what a back press does, for example whether it sends a Result.
        onBackPressed(controller::onBackPressed)
        // The sender is set here and cleared in onDestroy, so it lasts longer than any single view
        // created in between.
        controller.responseSender = this
        eidActivityComponent.activity.send(EIDEvent.Event(LogEvent.Info("EID flow display help screen")))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The controller is passed as the HelpView.Listener, so close and link taps go straight to
        // it.
        val view = HelpView(inflater, container, controller)
        // The view is attached before it is returned, so the controller can fill it before the
        // view is shown.
        controller.attachView(view)
        return view.rootView
    }

    override fun onRequestReceived(request: Void) {
        // Nothing to do
    }

    override fun onDestroyView() {
        // The view is detached before super, so the controller does not keep a view whose layout
        // has been destroyed.
        controller.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        controller.responseSender = null
        super.onDestroy()
    }

    sealed interface Result : MessageObject {
        data class OpenLink(val link: String) : Result {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(link)
            }

            class Creator : Parcelable.Creator<OpenLink> {
                override fun createFromParcel(parcel: Parcel): Result.OpenLink {
                    // The non-null assertion throws if the parcel holds null, but writeToParcel
                    // always writes the non-null link.
                    return Result.OpenLink(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Result.OpenLink?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Result.OpenLink> = Creator()
            }
        }

        object Close : Result {
            @JvmField
            val CREATOR: Parcelable.Creator<Result.Close> = Creator()

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The single int is a marker, and Creator.createFromParcel must read it back so
                // that writes and reads stay paired.
                dest.writeInt(1)
            }

            class Creator : Parcelable.Creator<Result.Close> {
                override fun createFromParcel(parcel: Parcel): Result.Close {
                    // The marker is read and thrown away, and the singleton is returned, so no new
                    // Close instance is ever made.
                    parcel.readInt()
                    return Result.Close
                }

                override fun newArray(size: Int): Array<Result.Close?> = arrayOfNulls(size)
            }
        }
    }
}
