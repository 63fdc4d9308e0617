/*
 * Shows a picker screen with one button per SessionId and talks to its caller over a
 * MessageChannel through MessengerActivity. Tapping a button sends Response.Selected carrying that
 * button's id. A back press sends Response.Canceled, because the enabled callback takes over the
 * default back handling. A Request.Finish from the caller is handled in onRequestReceived by
 * calling finish(). Launcher hides how the screen is started and hands back the channel.
 */
package com.belbero.waas.mock.eidsessionidpicker

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import com.belbero.waas.R
import com.belbero.waas.utils.dp
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

internal class MockEidSessionIdPickerActivity :
    MessengerActivity<MockEidSessionIdPickerActivity.Request, MockEidSessionIdPickerActivity.Response>() {

    companion object {
        /**
         * Converted once, when the companion is first used; toInt drops any fractional pixels.
         */
        private val PADDING_VERTICAL = 24f.dp.toInt()
        private val PADDING_HORIZONTAL = 16f.dp.toInt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_mock_eid_session_id_picker)

        val container: LinearLayout = findViewById(R.id.container)
        container.setPadding(
            PADDING_HORIZONTAL,
            PADDING_VERTICAL,
            PADDING_HORIZONTAL,
            PADDING_VERTICAL
        )
        // Buttons follow enum declaration order, so adding a constant adds a button with no other
        // change.
        SessionId.values().forEach { sessionId ->
            val button = View.inflate(this@MockEidSessionIdPickerActivity, R.layout.mock_eid_session_id_picker_list_item, null) as Button
            button.setOnClickListener {
                send(Response.Selected(sessionId))
            }
            button.text = sessionId.title
            val lParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // These margins are raw pixel constants, unlike the dp-converted container padding.
            lParams.setMargins(
                BUTTON_MARGIN_LEFT,
                BUTTON_MARGIN_TOP,
                BUTTON_MARGIN_RIGHT,
                BUTTON_MARGIN_BOTTOM
            )
            container.addView(button, lParams)
        }

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    send(Response.Canceled)
                }
            }
        )
    }

    override fun onRequestReceived(request: Request) {
        when (request) {
            // The when covers the only Request subtype, so a new subtype must be handled here.
            Request.Finish -> finish()
        }
    }

    internal interface Launcher {

        suspend fun launch(): MessageChannel<Request, Response>
    }

    sealed interface Request : MessageObject {
        @Parcelize
        object Finish : Request
    }

    sealed interface Response : MessageObject {
        @Parcelize
        object Canceled : Response

        @Parcelize
        data class Selected(val sessionId: SessionId) : Response
    }

    /**
     * The title is used only as the button label.
     */
    enum class SessionId(val title: String) {
        HANS("Hans"),
        ERIKA("Erika")
    }
}
