package com.belbero.aok.ident

/**
 * A command carried by a deep link's "screen" query parameter.
 */
enum class AppCommand(val value: String) {
    OpenSettings("settings"),
    No_Op("no_op");

    companion object {
        /**
         * An unknown value is no command.
         */
        fun fromValue(value: String): AppCommand = entries.firstOrNull { it.value == value } ?: No_Op
    }
}
