package com.belbero.waas.ui.compose.components.alert

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

// Provides the inverted layout direction and disables minimum touch target enforcement for the content.
internal class AlertDialogFlowRowContent(
    private val content: (Composer, Int) -> Unit,
) : Function3<FlowRowScope, Composer, Int, Unit> {
    override fun invoke(flowRowScope: FlowRowScope, composer: Composer, changed: Int) {
        // The body is skipped only when the bits masked by 0x11 read 16 and the composer allows
        // skipping. The flow row scope is never read.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                        -1988923037,
                        changed,
                        -1,
                        "com.belbero.waas.ui.compose.components.alert.AlertDialogFlowRow.<anonymous>.<anonymous> (AlertDialogBelbero.kt:328)",
                )
            }
            // The parent's direction is read before the inverted one is provided, so the inversion
            // starts from the surrounding layout.
            sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
            val layoutDirection =
                    composer.consume<LayoutDirection>(LocalLayoutDirection)
            sourceInformationMarkerEnd(composer)
            val content = this.content
            // The content runs with the opposite direction, so the buttons start from the other
            // side. Touch-target enforcement is off, so buttons are not padded to the minimum
            // interactive size.
            CompositionLocalProvider(
                    arrayOf<ProvidedValue<*>>(
                            LocalLayoutDirection.provides(inverse(layoutDirection)),
                            LocalMinimumInteractiveComponentEnforcement.provides(false),
                    ),
                    content,
                    composer,
                    ProvidedValue.`$stable`,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
