/*
 * Composable lambdas render SwitchBelbero unchecked, checked, and with a long German label in both
 * the checked and the unchecked state.
 */
package com.belbero.waas.ui.compose.components.actions

import androidx.compose.runtime.Composable

/**
 * Calls without checked or label use SwitchBelbero's defaults.
 */
internal val switchDefault: @Composable () -> Unit = {
    SwitchBelbero()
}

internal val switchChecked: @Composable () -> Unit = {
    SwitchBelbero(checked = true)
}

internal val switchCheckedWithLabel: @Composable () -> Unit = {
    SwitchBelbero(checked = true, label = "Ich stimme der datenschutzrechtlichen Einwilligungserklärung zu")
}

/**
 * Takes the same arguments as switchCheckedWithLabel, so both render the same switch.
 */
internal val switchCheckedWithLabelPreview: @Composable () -> Unit = {
    SwitchBelbero(checked = true, label = "Ich stimme der datenschutzrechtlichen Einwilligungserklärung zu")
}

/**
 * Leaves checked at its default while setting the label.
 */
internal val uncheckedSwitchWithLabel: @Composable () -> Unit = {
    SwitchBelbero(label = "Ich stimme der datenschutzrechtlichen Einwilligungserklärung zu")
}
