/*
 * Two possible user decisions, Confirm or Close, as an enum.
 */
package com.belbero.waas.consent

enum class UserChoice { Confirm, Close }
