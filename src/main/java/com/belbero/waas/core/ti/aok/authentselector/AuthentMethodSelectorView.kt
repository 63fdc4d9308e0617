/*
 * Builds the selector screen from a layout: a vertical option list, a description line and a
 * cancel button, with taps passed to the listener. Its init also counts taps on list items in
 * shared preferences. Once that count reaches MAX_COUNT, it either resets the count when
 * AppRater's later flag is set, or shows AppRater's dialog when neither the liked nor the denied
 * flag is set. display must be called to fill the list and the text.
 */
package com.belbero.waas.core.ti.aok.authentselector

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.apprating.AppRater
import com.belbero.waas.utils.DatePattern
import com.belbero.waas.utils.TimePattern

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

internal class AuthentMethodSelectorView(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    listener: Listener,
) {

    /**
     * attachToRoot is false, so rootView is not added to parent here.
     */
    val rootView = inflater.inflate(R.layout.activity_authent_method_selector, parent, false)
    private val context = rootView.context
    private val authentMethodsAdapter = AuthentMethodsListAdapter(listener)
    private val tvAuthentMethodDescription = rootView.findViewById<TextView>(R.id.tv_authent_method_selector_desc)
    private val cancelButton: Button = rootView.findViewById(R.id.btnCancel)
    private val PREFS_COUNTER = "prefs_counter"
    private val KEY_SCREEN_OPEN_COUNT = "screen_open_count"
    private val MAX_COUNT = 10

    init {
        rootView.findViewById<RecyclerView>(R.id.authentMethods).apply {
            layoutManager = LinearLayoutManager(this@AuthentMethodSelectorView.context, RecyclerView.VERTICAL, false)
            adapter = authentMethodsAdapter
            setHasFixedSize(true)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    // Adds 16dp above every item except the first, so space appears only between
                    // items. Views with no adapter position (-1) also get no offset.
                    if (parent.getChildAdapterPosition(view) > 0) outRect.set(0, 16.getDp(), 0, 0)
                    super.getItemOffsets(outRect, view, parent, state)
                }
            })
        }

        cancelButton.setOnClickListener { listener.onCancelClicked() }

        // The count is read once into openCount. The tap listener below then increments that same
        // variable and writes it back.
        val sharedPrefs: SharedPreferences = context.getSharedPreferences(PREFS_COUNTER, Context.MODE_PRIVATE)
        var openCount = sharedPrefs.getInt(KEY_SCREEN_OPEN_COUNT, 0)
        rootView.findViewById<RecyclerView>(R.id.authentMethods).apply {
            addOnItemTouchListener(object: RecyclerView.OnItemTouchListener{
                // Returning true only on single-tap-up means that scrolls and flings are not
                // counted as taps.
                var gestureDetector = GestureDetector(this@AuthentMethodSelectorView.context, object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        return true
                    }
                })
                // Counts a tap on an item view, then returns false so the list and its items still
                // receive the event and their click handling is unaffected.
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    if(rv.findChildViewUnder(e.x, e.y) != null && gestureDetector.onTouchEvent(e)){
                        openCount++
                        val editor: SharedPreferences.Editor = sharedPrefs.edit()
                        editor.putInt(KEY_SCREEN_OPEN_COUNT, openCount)
                        editor.apply()
                    }
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                }

            })
        }


        val userLiked = AppRater.getRatingOption(context,"user_liked")
        val userDenied = AppRater.getUserFeedback(context,"user_deny")
        val onLater = AppRater.getIsUserClickLater(context,"later")

        // This runs once per view creation against the count read above, so taps on this screen
        // only matter the next time it is built. Example: with the later flag set and a stored
        // count of 10, the count resets to 0 and the flag clears, so no dialog shows. With the
        // flag clear and both feedback flags unset, the dialog shows at 10 and again on each later
        // build, since this branch keeps the count.
        if (onLater && openCount >= MAX_COUNT) {
            openCount = 0
            val editor =
                sharedPrefs.edit()
            editor.putInt(KEY_SCREEN_OPEN_COUNT, openCount)
            editor.apply()
            AppRater.saveUserClickOnLater(context,false)
        } else if(openCount >= MAX_COUNT && !(userLiked || userDenied)) {
            // This cast requires the inflater's context to be an Activity; any other context
            // throws ClassCastException.
            AppRater.showCustomDialog(context as Activity)
        }
    }

    /**
     * Uses the system display density, so 16 at density 2.0 gives 32 px, and fractions are
     * truncated.
     */
    private fun Int.getDp(): Int { // convert value in DP to PX
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Fills the list and builds the description text. With an app name, the bold name and a space
     * come first and guest_login_description is used; otherwise the unknown-app array is used. The
     * chosen array needs at least three entries, joined as body[0] date body[1] time body[2].
     */
    fun display(options: List<AuthentMethodOption>, timestamp: LocalDateTime, appName: String?) {
        authentMethodsAdapter.setOptions(options)
        tvAuthentMethodDescription.text = SpannableStringBuilder().apply {
            val resources = rootView.context.resources
            val bodyStringArrayRes = if (appName == null) {
                R.array.guest_login_description_unknown_app
            } else {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold style from spreading to the text
                // appended after the name.
                append(appName, StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(' ')
                R.array.guest_login_description
            }
            val body = resources.getStringArray(bodyStringArrayRes)
            append(body[0])
            append(' ')
            append(DATE_FORMATTER.format(timestamp))
            append(' ')
            append(body[1])
            append(' ')
            append(TIME_FORMATTER.format(timestamp))
            append(' ')
            append(body[2])
        }
    }

    /**
     * Item clicks come through the inherited item-view listener, which
     * AuthentMethodSelectorController implements together with cancel.
     */
    interface Listener : AuthentMethodListItemView.Listener {
        fun onCancelClicked()
    }

    private companion object {
        /**
         * These are built once and shared by all instances.
         */
        private val DATE_FORMATTER = DateTimeFormatter.ofPattern(DatePattern.Display.pattern)
        private val TIME_FORMATTER = DateTimeFormatter.ofPattern(TimePattern.Display.pattern)
    }
}
