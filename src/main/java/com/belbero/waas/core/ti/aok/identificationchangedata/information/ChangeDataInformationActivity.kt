/*
 * Shows a static information screen with a close icon that ends the activity. It keeps no state
 * and returns no result to its caller.
 */
package com.belbero.waas.core.ti.aok.identificationchangedata.information

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent

class ChangeDataInformationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_change_data_info)

        val root = findViewById<View>(R.id.root)
        // This runs after setContentView, so the root view can be found.
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(root)

        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener { finish() }
    }
}
