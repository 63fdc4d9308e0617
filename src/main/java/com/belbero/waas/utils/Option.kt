/*
 * Formatting markers, each pairing an opening and a closing character; the component operators
 * allow destructuring as val (start, end) = option.
 */
package com.belbero.waas.utils

internal enum class Option(
    private val startChar: Char,
    private val endChar: Char,
) {
    BOLD('*', '*'),
    ITALIC('{', '}'),
    UNDERLINE('_', '_'),
    CAPTION_TOP('`', '`'),
    CAPTION_BOTTOM('^', '^'),
    HIGHLIGHT('~', '~'),
    IMAGE('[', ']'),
    LINK('@', '@'),
    COLOR('#', '#');

    operator fun component1(): Char = startChar

    operator fun component2(): Char = endChar
}
