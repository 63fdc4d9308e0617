/*
 * Shows a Material date dialog limited to dates from 1 January 1900 up to now, and suspends the
 * caller until the user confirms or closes it. Each call wraps its coroutine continuation in a
 * listener object that registers on the shared dialog before the dialog is shown. A confirmed
 * selection becomes a UTC LocalDate, and every other way of closing resumes with null. After any
 * outcome, or after coroutine cancellation, the listeners are removed and the dialog is dismissed,
 * so the dialog can be shown again.
 */
package com.belbero.waas.core.ti.aok.registration.input

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.belbero.waas.utils.R
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Month
import java.time.ZoneId
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Wrapper of [MaterialDatePicker] that suspends until a date is picked or the dialog is closed.
 *
 * @see DatePicker
 * */
internal class DatePickerImpl(

    private val fragmentManager: FragmentManager

) : DatePicker {

    /**
     * Built once per instance and reused by every call, so both date bounds are fixed when the
     * instance is created.
     */
    private val datePicker: MaterialDatePicker<Long> =
        MaterialDatePicker.Builder.datePicker()
            .setTitleText(com.belbero.waas.core.ti.aok.R.string.date_of_birth)
            .setPositiveButtonText(R.string.ok)
            .setNegativeButtonText(R.string.cancel)
            .setCalendarConstraints(CalendarConstraints.Builder().setStart(startBoundary()).setEnd(endBoundary()).build())
            .build()

    /**
     * Midnight on 1 January 1900 in UTC, as epoch milliseconds; the value is negative because it
     * lies before 1970.
     */
    private fun startBoundary(): Long {
        val boundary = LocalDateTime.of(START_YEAR, Month.JANUARY, START_DAY, 0, 0)
        val zoneId = ZoneId.of(TIME_ZONE)
        return boundary.atZone(zoneId).toInstant().toEpochMilli()
    }

    /**
     * Evaluated only while the picker is being built, so the upper bound is the creation time of
     * this instance, not the time the dialog is shown.
     */
    private fun endBoundary(): Long {
        val boundary = LocalDateTime.now()
        val zoneId = ZoneId.of(TIME_ZONE)
        return boundary.atZone(zoneId).toInstant().toEpochMilli()
    }

    private fun show() = datePicker.show(fragmentManager, TAG)

    override suspend fun showAndAwaitDate(): LocalDate? = suspendCancellableCoroutine { continuation ->
        DatePickerContinuation(continuation).await()
        show()
    }

    /**
     * Delegates continuation members to the wrapped continuation, so the listener callbacks can
     * check isActive and call resume directly.
     */
    private inner class DatePickerContinuation(
        continuation: CancellableContinuation<LocalDate?>
    ) : CancellableContinuation<LocalDate?> by continuation,
        MaterialPickerOnPositiveButtonClickListener<Long>,
        DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener,
        View.OnClickListener {

        fun await() {
            datePicker.addOnPositiveButtonClickListener(this)
            datePicker.addOnNegativeButtonClickListener(this)
            datePicker.addOnDismissListener(this)
            datePicker.addOnCancelListener(this)
            // If the awaiting coroutine is cancelled, this detaches the listeners and closes the
            // dialog without resuming.
            invokeOnCancellation { clear() }
        }

        override fun onPositiveButtonClick(selection: Long?) {
            // Keeps the continuation from being resumed twice when several callbacks fire for one
            // closing, such as a dismiss that follows a click.
            if (isActive) {
                if (selection != null) {
                    // The selection is read in UTC, so a selection of 0 gives 1970-01-01.
                    val date = Instant.ofEpochMilli(selection).atZone(ZoneId.of(TIME_ZONE)).toLocalDate()
                    resume(date)
                } else {
                    resume(null)
                }
            }
            clear()
        }

        override fun onCancel(dialog: DialogInterface?) = cancel()

        override fun onDismiss(dialog: DialogInterface?) = cancel()

        /**
         * Handles clicks on the negative button, which await() registered with this
         * View.OnClickListener.
         */
        override fun onClick(v: View?) = cancel()

        private fun cancel() {
            if (isActive) {
                resume(null)
            }
            clear()
        }

        private fun clear() {
            datePicker.removeOnPositiveButtonClickListener(this)
            datePicker.removeOnNegativeButtonClickListener(this)
            datePicker.removeOnDismissListener(this)
            datePicker.removeOnCancelListener(this)
            // Closes the dialog even if the host's state has already been saved.
            datePicker.dismissAllowingStateLoss()
        }
    }

    private companion object {

        private val TAG: String = DatePickerImpl::class.java.name

        private const val TIME_ZONE = "UTC"
        private const val START_YEAR = 1_900
        private const val START_DAY = 1

    }

}
