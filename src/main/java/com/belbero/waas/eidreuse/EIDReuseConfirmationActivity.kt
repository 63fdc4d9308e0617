/*
 * Shows a consent screen for ident reuse and sends the user's choice back to the launcher through
 * the Messenger it receives in the intent. onCreate reads the messenger and the current flag from
 * the extras and wires the yes and no buttons to sendMessage. sendMessage posts the chosen
 * IdentReuse, marks the screen as answered and finishes it. onDestroy sends an empty message when
 * no answer was given, so the suspended launch() is always released.
 */
package com.belbero.waas.eidreuse

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.belbero.waas.R
import com.belbero.waas.account.IdentReuse
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.applyLocale
import java.util.Locale

internal class EIDReuseConfirmationActivity : AppCompatActivity() {
    private lateinit var currentFlag: IdentReuse
    private lateinit var messenger: Messenger
    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_eid_reuse_confirmation)

        // The typed getParcelableExtra exists only from API 33, so older devices use the
        // deprecated form. A missing messenger makes requireNotNull throw, and onCreate fails
        // before any button exists.
        messenger =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    EIDReuseConfirmationScreenLauncher.EXTRA_MESSENGER,
                    Messenger::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Messenger>(EIDReuseConfirmationScreenLauncher.EXTRA_MESSENGER)
            }.let { requireNotNull(it) }

        // A missing extra, or one that is not an IdentReuse, fails here with
        // IllegalArgumentException, just like a missing messenger.
        currentFlag =
            intent.getSerializableExtra(EIDReuseConfirmationScreenLauncher.EXTRA_CURRENT_REUSE_FLAG) as? IdentReuse
                ?: throw IllegalArgumentException("Required value was null.")

        val consentYesBtn: Button = findViewById<Button>(R.id.btn_consent_reuse)
        consentYesBtn.setOnClickListener {
            sendMessage(IdentReuse.Enabled)
        }

        val consentNoBtn: Button = findViewById<Button>(R.id.btn_reject_reuse)
        consentNoBtn.setOnClickListener {
            sendMessage(IdentReuse.Disabled)
        }
    }

    /**
     * The locale is applied to the base context before any resources are resolved, so the layout
     * inflated in onCreate uses that language.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base.applyLocale())
        LocalLogger.v("LOCALE @ ${this::class.java.simpleName} → ${Locale.getDefault().displayLanguage}")
    }

    /**
     * answered is set only after the send, and finish() leads to onDestroy, which then skips the
     * empty reply; without the flag each answer would be followed by a second message.
     */
    private fun sendMessage(reuseFlag: IdentReuse) {
        val msg = Message.obtain().apply {
            data = bundleOf(EIDReuseConfirmationScreenLauncher.EXTRA_RESPONSE to reuseFlag)
        }
        messenger.send(msg)
        answered = true
        finish()
    }

    override fun onDestroy() {
        // Closed by back or by the system without an answer: an empty reply releases launch(),
        // which keeps the current flag. A configuration change recreates the screen instead.
        if (!answered && !isChangingConfigurations) messenger.send(Message.obtain())
        super.onDestroy()
    }
}
