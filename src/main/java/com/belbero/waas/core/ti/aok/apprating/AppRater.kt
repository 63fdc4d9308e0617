/*
 * Drives a two-step rating prompt and saves the user's answers as booleans in three separate
 * private preference files. showCustomDialog is the entry point. On the first dialog, Later stores
 * the later flag, Yes stores the liked flag and starts the Google Play in-app review, and No opens
 * a second dialog. On that second dialog, Later stores the later flag again, and the feedback
 * button stores the deny flag and opens an email composer. The public getters read the same files.
 */
package com.belbero.waas.core.ti.aok.apprating

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.google.android.play.core.review.ReviewManagerFactory
import com.belbero.waas.core.ti.aok.R

object AppRater {

    /**
     * Names of the preference files, one per answer; each file holds only the single key that its
     * matching save method writes.
     */
    private const val IS_USER_LIKED = "UserLike"
    private const val IS_USER_DENIED = "UserDeny"
    private const val IS_USER_CLICKED_LATER = "click_later"

    /**
     * Public keys for the getters. Each getter reads one fixed file, so only the key stored in
     * that file returns a saved value; any other key returns the default.
     */
    const val KEY_USER_LIKED = "user_liked"
    const val KEY_USER_DENY = "user_deny"
    const val KEY_LATER = "later"

    private const val EMAIL_RECIPIENT = "feedback@app.example"
    private const val EMAIL_SUBJECT = "Feedback - „Example“-App"

    /**
     * Each button saves its answer before dismissing the dialog. Only touches outside the dialog
     * are blocked, so cancelling with the back key closes it and saves nothing.
     */
    @Suppress("MagicNumber")
    fun showCustomDialog(activity: Activity) {
        val layoutInflaterAndroid = LayoutInflater.from(activity)
        val mView = layoutInflaterAndroid.inflate(R.layout.app_rating_dialog, null)
        val alertDialogBuilderUserInput = AlertDialog.Builder(activity)
        alertDialogBuilderUserInput.setView(mView)
        val alertDialogReviewRate = alertDialogBuilderUserInput.create()
        alertDialogReviewRate.setCanceledOnTouchOutside(false)
        // The transparent window background means only the layout's own background shows, not the
        // default dialog frame.
        alertDialogReviewRate.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvLater = mView.findViewById(R.id.tvLater) as TextView
        val tvNo = mView.findViewById(R.id.tvNo) as TextView
        val tvYes = mView.findViewById(R.id.tvYes) as TextView

        //Remember that the user clicked on the later button
        tvLater.setOnClickListener {
            saveUserClickOnLater(activity, true)
            alertDialogReviewRate.dismiss()
        }
        //Open the Custom Dialog if the user dislike the app
        tvNo.setOnClickListener {
            denyCustomDialog(activity)
            alertDialogReviewRate.dismiss()
        }
        //Start the in-app review flow if the user wants to rate the app
        tvYes.setOnClickListener {
            saveRatingOption(activity, true)
            showGoogleFeedbackDialog(activity)
            alertDialogReviewRate.dismiss()
        }
        alertDialogReviewRate.show()
    }

    private fun denyCustomDialog(activity: Activity) {
        val layoutInflaterAndroid = LayoutInflater.from(activity)
        val mView = layoutInflaterAndroid.inflate(R.layout.app_rating_deny_dialog, null)
        val alertDialogBuilderUserInput = AlertDialog.Builder(activity)
        alertDialogBuilderUserInput.setView(mView)
        val alertDialogReviewRate: android.app.AlertDialog = alertDialogBuilderUserInput.create()
        alertDialogReviewRate.setCanceledOnTouchOutside(false)
        alertDialogReviewRate.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvRateLater = mView.findViewById(R.id.tvFeedbackLater) as TextView
        val tvRateNow = mView.findViewById(R.id.tvFeedback) as TextView

        //Remember that the user clicked on the later button
        tvRateLater.setOnClickListener {
            saveUserClickOnLater(activity, true)
            alertDialogReviewRate.dismiss()
        }
        //Send feedback by e-mail
        tvRateNow.setOnClickListener {
            saveUserFeedback(activity, true)
            sendEmail(activity)
            alertDialogReviewRate.dismiss()
        }
        alertDialogReviewRate.show()
    }

    /**
     * Both steps run asynchronously. A failed request ends silently with nothing shown, and the
     * result of launchReviewFlow is not observed, so the code never learns whether a review was
     * left.
     */
    private fun showGoogleFeedbackDialog(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = task.result
                manager.launchReviewFlow(activity, reviewInfo)
            }
        }
    }

    private fun sendEmail(activity: Activity) {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle email; the
        // recipient and subject come from the extras.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(EMAIL_RECIPIENT))
        intent.putExtra(Intent.EXTRA_SUBJECT, EMAIL_SUBJECT)

        // If no app can handle the intent, a short toast is shown instead of calling
        // startActivity, which would otherwise throw.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(Intent.createChooser(intent, "Choose an email app"))
        } else {
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.email_app_not_found),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    /**
     * apply writes to disk asynchronously, but a getter called right afterwards already sees the
     * new value in memory.
     */
    private fun saveRatingOption(context: Context, isUserLiked: Boolean) {
        val prefs = context.getSharedPreferences(IS_USER_LIKED, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(KEY_USER_LIKED, isUserLiked)
        editor.apply()
    }

    /**
     * Reads from the liked file. For example, getRatingOption(ctx, KEY_USER_LIKED) returns true
     * after Yes, while passing KEY_LATER here returns defaultValue because that key lives in
     * another file.
     */
    fun getRatingOption(context: Context, key: String, defaultValue: Boolean = false): Boolean {
        val prefs = context.getSharedPreferences(IS_USER_LIKED, Context.MODE_PRIVATE)
        return prefs.getBoolean(key, defaultValue)
    }

    private fun saveUserFeedback(context: Context, isUserFeedback: Boolean) {
        val prefs = context.getSharedPreferences(IS_USER_DENIED, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean(KEY_USER_DENY, isUserFeedback)
        editor.apply()
    }

    fun getUserFeedback(context: Context, key: String, defaultValue: Boolean = false): Boolean {
        val prefs = context.getSharedPreferences(IS_USER_DENIED,Context.MODE_PRIVATE)
        return prefs.getBoolean(key, defaultValue)
    }

    /**
     * Public, so callers can also store false here.
     */
    fun saveUserClickOnLater(context: Context, isUserLaterClick: Boolean) {
        val prefs = context.getSharedPreferences(
            IS_USER_CLICKED_LATER,
            Context.MODE_PRIVATE,
        )
        val editor = prefs.edit()
        editor.putBoolean(KEY_LATER, isUserLaterClick)
        editor.apply()
    }

    fun getIsUserClickLater(
        context: Context,
        key: String,
        defaultValue: Boolean = false,
    ): Boolean {
        val prefs = context.getSharedPreferences(IS_USER_CLICKED_LATER,Context.MODE_PRIVATE)
        return prefs.getBoolean(key, defaultValue)
    }
}
