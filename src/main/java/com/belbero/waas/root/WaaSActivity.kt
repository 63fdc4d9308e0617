package com.belbero.waas.root

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.belbero.waas.R
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.applyLocale
import java.util.Locale

/**
 * Edge-to-edge host activity that pads its fragment container by the system bar insets.
 *
 * @see R.layout.activity_waas
 */
class WaaSActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the layout is drawn behind the system bars from the start;
        // the listener below pads it back.
        enableEdgeToEdge()
        setContentView(R.layout.activity_waas)

        val containerView = findViewById<View>(R.id.fragment_container)!!
        ViewCompat.setOnApplyWindowInsetsListener(containerView) { v, windowInsets ->
            if (!windowInsets.isConsumed) { // Check if another insets listener has already consumed the insets
                val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updatePadding(top = systemBarsInsets.top, bottom = systemBarsInsets.bottom)
            }
            // Returning CONSUMED stops the container's children from applying the same insets
            // again. Insets that arrive already consumed leave the previous padding as it was.
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * updates the root context used in WaaSActivity
     */
    override fun attachBaseContext(base: Context) {
        // The base context is wrapped before super so this activity's resources resolve in the
        // locale set by applyLocale.
        super.attachBaseContext(base.applyLocale())
        LocalLogger.v("LOCALE @ ${javaClass.simpleName} → ${Locale.getDefault().displayLanguage}")
    }
}
