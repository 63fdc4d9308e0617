/*
 * Composable lambdas render CheckboxBelbero checked, unchecked and labelled, using a short German
 * label and a long one.
 */
package com.belbero.waas.ui.compose.components.actions

import androidx.compose.runtime.Composable

/**
 * Leaving out checked uses CheckboxBelbero's default value for it.
 */
internal val checkbox: @Composable () -> Unit = {
    CheckboxBelbero(checked = true)
}

internal val uncheckedCheckbox: @Composable () -> Unit = {
    CheckboxBelbero()
}

internal val checkboxWithLabel: @Composable () -> Unit = {
    CheckboxBelbero(checked = true, text = "Ich stimme")
}

/**
 * Leaves checked at its default while giving the long label, unlike checkedCheckboxWithLabel
 * below.
 */
internal val checkboxWithLongLabel: @Composable () -> Unit = {
    CheckboxBelbero(text = "Ich stimme der datenschutzrechtlichen Einwilligungserklärung zu")
}

/**
 * Sets enabled to true explicitly, while every other sample leaves it at its default.
 */
internal val checkedCheckboxWithLabel: @Composable () -> Unit = {
    CheckboxBelbero(
        checked = true, enabled = true,
        text = "Ich stimme der datenschutzrechtlichen Einwilligungserklärung zu"
    )
}
