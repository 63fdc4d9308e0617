/*
 * Shows an email entry screen and reports the outcome to its starter through a Messenger carried
 * in the launching Intent. launch in the companion builds that Intent. onCreate reads the
 * Messenger and the optional hint, and keeps the send button enabled only while the field holds a
 * well-formed address. It sends Success with the typed email, or Cancelled on back press, and
 * finishes after either. attachBaseContext substitutes the context returned by applyLocale before
 * the activity is set up.
 */
package com.belbero.waas.login

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Messenger
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.belbero.waas.R
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.TRIM_INPUT_FIELD_FILTER
import com.belbero.waas.utils.applyLocale
import java.util.Locale

internal class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Without a Messenger the activity has no way to report a result, so it fails at once
        // instead of showing the screen.
        val messenger: Messenger =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_MESSENGER, Messenger::class.java)
            } else {
                @Suppress("DEPRECATION") intent.getParcelableExtra<Messenger>(EXTRA_MESSENGER)
            }) ?: throw IllegalArgumentException("Messenger instance is not passed to LoginActivity")

        val loginHint = intent.getStringExtra(LOGIN_HINT)
        val btnSend: Button = findViewById(R.id.btn_send)
        val etEmailAddress: EditText = findViewById(R.id.et_email)
        // Input filters also apply to setText, so the hint set below passes through this filter
        // too.
        etEmailAddress.filters = arrayOf(TRIM_INPUT_FIELD_FILTER)

        etEmailAddress.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                btnSend.isEnabled = s.isValidEmail()
            }
        })
        etEmailAddress.setText(loginHint)

        // The email is read when the button is clicked, not when it was last validated.
        btnSend.setOnClickListener {
            messenger.send(
                LoginResult.Success(email = etEmailAddress.text.toString())
                    .bundleInMessage()
            )
            finish()
        }

        // Tied to this activity's lifecycle, this replaces the default back behaviour so the
        // starter receives Cancelled before the screen closes.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(enabled = true) {
                override fun handleOnBackPressed() {
                    messenger.send(LoginResult.Cancelled.bundleInMessage())
                    finish()
                }
            })
    }

    override fun attachBaseContext(base: Context) {
        val localizedContext = base.applyLocale()
        super.attachBaseContext(localizedContext)
        Locale.getDefault().displayLanguage.also {
            LocalLogger.v("LOCALE @ ${this.javaClass.simpleName} → $it")
        }
    }

    /**
     * A null or empty value returns false before the pattern is consulted.
     */
    private fun CharSequence?.isValidEmail(): Boolean =
        this != null && !isEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

    companion object {

        fun launch(context: Context, messenger: Messenger, loginHint: String?) {
            val intent = Intent(context, LoginActivity::class.java).apply {
                putExtra(EXTRA_MESSENGER, messenger)
                putExtra(LOGIN_HINT, loginHint)
                // NEW_TASK lets a context that is not an Activity start this screen. The other
                // flags bring an existing instance forward instead of stacking another one.
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            context.startActivity(intent)
        }

        // Both keys are private, so only launch can build an Intent this activity can read.
        private const val EXTRA_MESSENGER = "com.belbero.waas/LoginActivity/EXTRA_MESSENGER"
        private const val LOGIN_HINT = "com.belbero.waas/LoginActivity/LOGIN_HINT"
    }
}
