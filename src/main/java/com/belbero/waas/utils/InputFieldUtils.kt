package com.belbero.waas.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.doOnTextChanged
import com.google.android.material.textfield.TextInputEditText

/**
 * Each inserted piece of text is replaced by its trimmed form, so pasted " 12 " becomes "12" and a
 * typed space inserts nothing.
 */
val TRIM_INPUT_FIELD_FILTER = InputFilter { source, _, _, _, _, _ ->
    source?.toString()?.trim()
}

/**
 * Links a row of fields that each take up to charLimit characters, so focus moves on its own. A
 * field that reaches charLimit passes focus forward. Delete in an empty field goes back one field.
 * A digit typed into a full field goes forward and is replayed there. Every text change also
 * reports the combined text of all fields. The file also holds a trimming input filter and two
 * ways to hide the soft keyboard.
 */
internal fun chainInputFields(
    fields: Array<out TextInputEditText>,
    charLimit: Int,
    onInputChanged: ((String) -> Unit)? = null
) {
    fields.forEachIndexed { index, editText ->
        // Detecting changes for length and auto jumping to next field
        editText.doOnTextChanged { text, _, _, _ ->
            onInputChanged?.invoke(
                fields.joinToString("") { it.text ?: "" }
            )
            // Moves on only when the length equals charLimit exactly and this is not the last
            // field.
            if (shouldMoveFocusDueToFilledInputField(text, index, fields.size, charLimit)) {
                editText.clearFocus()
                fields[index + 1].requestFocus()
            }
        }

        // Detecting key presses for auto jumping to the previous or next field
        editText.setOnKeyListener { v, keyCode, event ->
            when {
                shouldMoveFocusDueToDeletingInEmptyInputField(v, keyCode, event, index) -> {
                    editText.clearFocus()
                    fields[index - 1].requestFocus()
                    // Returning true consumes the delete key, so the previous field does not also
                    // receive it.
                    true
                }
                shouldMoveFocusDueToTypingInFullInputField(v, keyCode, event, index, fields.size, charLimit) -> {
                    editText.clearFocus()
                    fields[index + 1].apply {
                        requestFocus()
                        // The same digit event is sent to the next field so the keystroke lands
                        // there instead of being lost on the full field.
                        dispatchKeyEvent(event)
                    }
                    true
                }
                else -> false
            }
        }
    }
}

private fun shouldMoveFocusDueToFilledInputField(s: CharSequence?, index: Int, count: Int, length: Int): Boolean {
    return index < count - 1 && s != null && s.length == length
}

private fun shouldMoveFocusDueToDeletingInEmptyInputField(
    v: View,
    keyCode: Int,
    event: KeyEvent,
    index: Int
): Boolean {
    return if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
        val edit = (v as? TextInputEditText)?.text
        // A view that is not a TextInputEditText counts as empty; the first field (index 0) never
        // moves back.
        !(edit != null && edit.isNotEmpty()) && index > 0
    } else false
}

private fun shouldMoveFocusDueToTypingInFullInputField(
    v: View,
    keyCode: Int,
    event: KeyEvent,
    index: Int,
    count: Int,
    length: Int
): Boolean {
    // Only key-down events for the digits 0 to 9 count; other characters typed into a full field
    // are left alone.
    return if (event.action == KeyEvent.ACTION_DOWN && keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
        val e = v as? TextInputEditText
        e?.text?.length == length && index < count - 1
    } else false
}

///////////////////////////////////////////////////////////////////////////
// Extensions to hide visible keyboards structured and hacky
//////////////////////////////////////////////////////////////////////////

fun View.hideKeyboard() {
    // Unwraps ContextWrapper layers recursively until an Activity is found, returning null when
    // the chain ends without one.
    fun Context.getActivity(): Activity? =
        this as? Activity ?: (this as? ContextWrapper)?.baseContext?.getActivity()
    fun Activity.getWindow(
        onAction: (Window) -> Unit,
        onError: () -> Unit
    ) {
        if (window != null) onAction.invoke(window) else onError.invoke()
    }

    val activity = context.getActivity()
    // Hides the IME through the window's insets controller; with no activity or no window, an
    // exception is thrown.
    activity?.getWindow(
        {
            val insetsController = WindowCompat.getInsetsController(it, this)
            insetsController.hide(WindowInsetsCompat.Type.ime())
        }, {
            throw Exception("Not in an activity - unable to get Window reference")
        }
    ) ?: throw Exception("Not in an activity - unable to get Window reference")
}

fun View.hideAccessibilityKeyboard() {
    // Asks the input method service to hide the keyboard for this view's window token with no
    // flags; the cast fails if the service lookup returns null.
    val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
    (inputMethodManager as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}
