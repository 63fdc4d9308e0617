/*
 * Hosts the CAN entry screen: it builds EnterCanViewImpl with the controller as its listener and
 * connects the controller to the messenger protocol. Incoming Requests go to
 * controller.handleRequest, and the controller sends Responses back through this fragment, which
 * is its responseSender from onCreate until onDestroy. The view is attached in onCreateView and
 * detached in onDestroyView, so the controller never holds a destroyed view. guestCard is read
 * from the arguments in onCreate, which runs before onCreateView uses it.
 */
package com.belbero.waas.egk.screens.enterCan

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.egk.EgkActivityComponent
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.onBackPressed
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment

internal class EnterCanFragment(
    component: EgkActivityComponent
) : MessengerFragment<EnterCanFragment.Request, EnterCanFragment.Response>(navigationManager = component.navigationManager) {
    /**
     * The controller delegate builds it from the EnterCanController constructor, and its screen
     * state lives in the SavedStateHandle it receives.
     */
    private val controller by controller(::EnterCanController)
    /**
     * Stays false only until onCreate reads the argument; the view constructor needs it as a
     * value.
     */
    private var guestCard = false

    override fun onRequestReceived(request: Request) {
        controller.handleRequest(request)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = EnterCanViewImpl(
                listener = controller,
                layoutInflater = inflater,
                viewGroup = container,
                guestCard = guestCard
        )
        // Attaching right after creation replays any saved CAN, error or loading state onto the
        // new view.
        controller.attachView(view)
        return view.root
    }

    override fun onDestroyView() {
        controller.detachView()
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller.responseSender = this
        // requireArguments throws if the fragment was created without an arguments bundle, and a
        // missing key reads as false.
        guestCard = requireArguments().getBoolean(EXTRA_GUEST_CARD)
        // The empty handler swallows back presses on this screen.
        onBackPressed {  }
    }

    override fun onDestroy() {
        // Cleared so the controller, whose state outlives the fragment, sends nothing through a
        // destroyed fragment.
        controller.responseSender = null
        super.onDestroy()
    }

    /**
     * Each variant implements Parcelable by hand; the object variants write a placeholder Int
     * because they carry no data.
     */
    sealed interface Response : MessageObject {
        data class HandleCan(val can: String) : Response {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(can)
            }

            companion object CREATOR : Parcelable.Creator<HandleCan> {
                override fun createFromParcel(parcel: Parcel): HandleCan {
                    // writeToParcel always writes the non-null can, so reading null here would
                    // mean the parcel is out of step.
                    return HandleCan(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<out HandleCan?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object ChooseDifferentMethod : Response {
            @JvmField
            val CREATOR: Parcelable.Creator<ChooseDifferentMethod> = object : Parcelable.Creator<ChooseDifferentMethod> {
                override fun createFromParcel(parcel: Parcel): ChooseDifferentMethod {
                    // Reads the placeholder Int written by writeToParcel to keep the parcel
                    // position aligned, then returns the singleton.
                    parcel.readInt()
                    return ChooseDifferentMethod
                }

                override fun newArray(size: Int): Array<ChooseDifferentMethod?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        object OpenHelpView : Response {
            @JvmField
            val CREATOR: Parcelable.Creator<OpenHelpView> = object : Parcelable.Creator<OpenHelpView> {
                override fun createFromParcel(parcel: Parcel): OpenHelpView {
                    // Same placeholder handling as ChooseDifferentMethod: the Int is read and
                    // ignored.
                    parcel.readInt()
                    return OpenHelpView
                }

                override fun newArray(size: Int): Array<OpenHelpView?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }
    }

    /**
     * Requests are parcelled by enum name, like the other enum messages, so constant names are
     * part of the format.
     */
    enum class Request : MessageObject {
        ShowLoading,
        HideLoading,
        ShowInvalidCan,
        ;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<Request> {
            override fun createFromParcel(parcel: Parcel): Request {
                // A missing string becomes "", and valueOf throws for that or for any unknown
                // name.
                return Request.valueOf(parcel.readString() ?: "")
            }

            override fun newArray(size: Int): Array<out Request?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * Key for the boolean guest-card flag in the fragment arguments.
         */
        const val EXTRA_GUEST_CARD = "com.belbero.waas/core/ti/barmer/EXTRA-GUEST-CARD"
    }
}
