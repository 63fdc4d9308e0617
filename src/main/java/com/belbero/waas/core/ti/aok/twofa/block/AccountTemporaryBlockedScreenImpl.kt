/*
 * Implements the temporary-block screen by passing the block end time and the continue callback
 * straight to the AccountTemporaryBlockedScreen composable.
 */
package com.belbero.waas.core.ti.aok.twofa.block

import androidx.compose.runtime.Composable
import com.belbero.waas.twofa.block.AccountTemporaryBlockedScreen
import java.time.LocalDateTime

internal class AccountTemporaryBlockedScreenImpl : AccountTemporaryBlockedScreen {
    @Composable
    override fun render(
        blockedUntil: LocalDateTime, onContinue: () -> Unit,
    ) {
        AccountTemporaryBlockedScreen(blockedUntil, onContinue)
    }
}
