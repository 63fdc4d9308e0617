/*
 * Declares a suspending date prompt that yields the chosen date, or null when none is chosen.
 */
package com.belbero.waas.core.ti.aok.registration.input

import java.time.LocalDate

interface DatePicker {

    suspend fun showAndAwaitDate(): LocalDate?

}
