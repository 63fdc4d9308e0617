/*
 * Turns text with marker characters into styled Android spans, and turns Android spans into
 * Compose text. applySpan strips each matched marker pair and styles the text between the two
 * markers. The String extension forwards to it, and colorize joins phrases through it with
 * alternating colors. spannableStringToAnnotatedString maps common span types onto Compose styles
 * over the same ranges.
 */
package com.belbero.waas.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.em

// Index of the first [firstChar] and of the next [secondChar] after it, -1 when not found.
private fun CharSequence.findIndexOf(firstChar: Char, secondChar: Char): List<Int> {
    val start = indexOf(firstChar)
    // Searching after start lets both markers be the same character; a start of -1 searches from
    // 0, but the caller stops in that case.
    val end = indexOf(secondChar, start + 1)
    return listOf(start, end)
}

/**
 * Needed because this extension compiles to a static method with the same JVM signature as the
 * top-level applySpan below.
 */
@JvmName("applySpanOf")
internal fun String.applySpan(
    images: List<Int> = listOf(),
    context: Context? = null,
    @ColorInt
    color: Int = Color.BLACK,
    imageAlignment: Int = ImageSpan.ALIGN_BASELINE,
    onLinkClick: ((String) -> Unit)? = null
): SpannedString = applySpan(this, images, context, color, imageAlignment, onLinkClick)

internal fun applySpan(
    text: String,
    images: List<Int> = listOf(),
    context: Context? = null,
    @ColorInt
    color: Int = Color.BLACK,
    imageAlignment: Int = ImageSpan.ALIGN_BASELINE,
    onLinkClick: ((String) -> Unit)? = null
): SpannedString {
    val string = SpannableStringBuilder()
        .apply {
            append(text)
            // Options go in declaration order, each destructured into an opening and a closing
            // marker; all pairs of one option are handled before the next option starts.
            Option.values()
                .forEach { option ->
                    val (firstChar, secondChar) = option
                    // Each pass takes the leftmost pair and removes both of its markers, so the
                    // loop ends; an unmatched opening marker stays in the text.
                    while (true) {
                        val (start, end) = findIndexOf(firstChar, secondChar)
                        if (start == -1 || end == -1) break
                        // IMAGE and LINK give no spans when context or onLinkClick is null, yet
                        // their markers are still removed below.
                        val spans = when (option) {
                            Option.BOLD -> listOf(StyleSpan(Typeface.BOLD))
                            Option.ITALIC -> listOf(StyleSpan(Typeface.ITALIC))
                            Option.UNDERLINE -> listOf(UnderlineSpan())
                            Option.CAPTION_TOP -> listOf(SuperscriptSpan(), RelativeSizeSpan(0.7f))
                            Option.CAPTION_BOTTOM -> listOf(SubscriptSpan(), RelativeSizeSpan(0.7f))
                            Option.HIGHLIGHT -> listOf(RelativeSizeSpan(1.5f))
                            Option.COLOR -> listOf(ForegroundColorSpan(color))
                            // Every IMAGE pair gets one ImageSpan per resource in images, all
                            // placed on the same range.
                            Option.IMAGE -> {
                                when (context) {
                                    null -> listOf()
                                    else -> images.map { res ->
                                        ImageSpan(
                                            context,
                                            res,
                                            imageAlignment
                                        )
                                    }
                                }
                            }
                            Option.LINK -> when (onLinkClick) {
                                null -> listOf()
                                else -> listOf(object : ClickableSpan() {
                                    // Reads the link text at click time from this span's own range
                                    // in the shown, marker-free text and passes it to onLinkClick.
                                    override fun onClick(widget: View) {
                                        val textView = widget as TextView
                                        val spanned = textView.text as Spanned
                                        val spanStart = spanned.getSpanStart(this)
                                        val spanEnd = spanned.getSpanEnd(this)
                                        val subText = spanned.subSequence(spanStart, spanEnd)
                                        onLinkClick(subText.toString())
                                    }
                                })
                            }
                        }
                        // Spans cover the text strictly between the markers. Example with markers
                        // shown as < and >: in a<bc>d, start is 1 and end is 4, so bc gets the
                        // range 2..4.
                        spans.forEach { span ->
                            setSpan(span, start + 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        // The opener goes first: deleting it shifts the text left by one, making
                        // the span 1..3 and moving the closer to end - 1, the index removed next.
                        replace(start, start + 1, "")
                        // This leaves abcd with the span still on bc, since the deleted character
                        // lies just after the span's end.
                        replace(end - 1, end, "")
                    }
                }
        }
    return SpannedString(string)
}

/**
 * Joins phrases with single spaces; even indexes use baseColor and odd ones accentColor, so three
 * phrases get base, accent, base. The color only reaches text inside COLOR markers.
 */
internal fun Array<String>.colorize(
    @ColorInt
    baseColor: Int = Color.WHITE,
    @ColorInt
    accentColor: Int = Color.BLACK
): CharSequence {
    val builder = SpannableStringBuilder()
    forEachIndexed { index, phrase ->
        if (index > 0) {
            builder.append(" ")
        }
        val colorizedPhrase = applySpan(
            phrase,
            color = if (index % 2 == 0) baseColor else accentColor
        )
        builder.append(colorizedPhrase)
    }

    return builder
}

internal fun CharSequence.spannableStringToAnnotatedString(density: Density): AnnotatedString {
    // Text without spans becomes an unstyled AnnotatedString.
    if (this !is Spanned) {
        return AnnotatedString(toString())
    }

    val builder = AnnotatedString.Builder().also {
        it.append(toString())
    }
    // Takes spans of every type; their ranges carry over unchanged because the whole text was
    // copied first.
    getSpans(0, length, Any::class.java)
        .forEach { span ->
            val start = getSpanStart(span)
            val end = getSpanEnd(span)
            // Unmapped types such as ImageSpan and ClickableSpan get an empty SpanStyle, so images
            // and click handling are dropped.
            when (span) {
                is StyleSpan -> when (span.style) {
                    // Other style values add nothing, because this when has no else branch.
                    Typeface.NORMAL -> builder.addStyle(
                        SpanStyle(fontWeight = FontWeight.Normal, fontStyle = FontStyle.Normal),
                        start,
                        end
                    )
                    Typeface.BOLD -> builder.addStyle(
                        SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Normal),
                        start,
                        end
                    )
                    Typeface.ITALIC -> builder.addStyle(
                        SpanStyle(fontWeight = FontWeight.Normal, fontStyle = FontStyle.Italic),
                        start,
                        end
                    )
                    Typeface.BOLD_ITALIC -> builder.addStyle(
                        SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                        start,
                        end
                    )
                }
                is AbsoluteSizeSpan -> {
                    // When dip is true, size is in dp; otherwise it is in pixels and is converted
                    // by Float.toSp, so with density 2 and font scale 1, 20 px becomes 10 sp.
                    val fontSize = when (span.dip) {
                        true -> with(density) { Dp(span.size.toFloat()).toSp() }
                        false -> with(density) { span.size.toFloat().toSp() }
                    }
                    builder.addStyle(SpanStyle(fontSize = fontSize), start, end)
                }
                is RelativeSizeSpan -> {
                    // sizeChange is a multiplier, so it becomes em: a caption's 0.7f gives 0.7.em.
                    val fontSize = span.sizeChange.em
                    builder.addStyle(SpanStyle(fontSize = fontSize), start, end)
                }
                is StrikethroughSpan -> builder.addStyle(
                    SpanStyle(textDecoration = TextDecoration.LineThrough),
                    start,
                    end
                )
                is UnderlineSpan -> builder.addStyle(
                    SpanStyle(textDecoration = TextDecoration.Underline),
                    start,
                    end
                )
                is SuperscriptSpan -> builder.addStyle(
                    SpanStyle(baselineShift = BaselineShift.Superscript),
                    start,
                    end
                )
                is SubscriptSpan -> builder.addStyle(
                    SpanStyle(baselineShift = BaselineShift.Subscript),
                    start,
                    end
                )
                is ForegroundColorSpan -> builder.addStyle(
                    SpanStyle(color = androidx.compose.ui.graphics.Color(span.foregroundColor)),
                    start,
                    end
                )
                else -> builder.addStyle(SpanStyle(), start, end)
            }
        }

    return builder.toAnnotatedString()
}
