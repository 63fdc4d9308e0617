package com.belbero.waas.inprogress

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.belbero.waas.R
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Activity that shows a progress indicator while asynchronous operations are running.
 */
internal class InProgressActivity : MessengerActivity<Nothing, MessageObject>() {

    override fun onRequestReceived(request: Nothing) {
    }

    /**
     * View references for animation and text display.
     * These are initialized in onCreate and managed throughout the activity lifecycle.
     */
    private lateinit var lottieAnimationView: LottieAnimationView
    private lateinit var loadingTextView: TextView
    private var animationJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalLogger.v("SessionDebug - InProgressActivity $this created")

        // Only a launcher start proceeds; otherwise the layout is never inflated, so onResume and
        // onPause would hit uninitialized views.
        if (!isLaunchedByLauncher) {
            LocalLogger.w("SessionDebug - InProgressActivity not launched by launcher, finishing")
            finish()
            return
        }

        setContentView(R.layout.activity_in_progress)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(findViewById(R.id.root))

        lottieAnimationView = findViewById(R.id.lottie_loading)
        loadingTextView = findViewById<TextView>(R.id.tv_loading).apply {
            val loadingText = DynamicVisualElementStorage.strings.loadingText
            // Without a configured string the text is cleared rather than keeping the layout's own
            // text.
            if (loadingText != null) setText(loadingText) else setText("")
        }
    }

    /**
     * Called when activity becomes visible.
     * Starts the loading animation sequence.
     */
    override fun onResume() {
        super.onResume()
        startAnimationSequence()
    }

    /**
     * Called immediately before the activity becomes invisible.
     * Stops and resets all animations.
     */
    override fun onPause() {
        // Resetting before super.onPause leaves everything hidden, so the next onResume replays
        // the whole sequence.
        animationJob?.cancel()
        animationJob = null
        resetAnimationState()
        super.onPause()
    }

    /**
     * Resets the animation state to initial values.
     * Called before the activity becomes invisible to ensure clean state.
     */
    private fun resetAnimationState() {
        lottieAnimationView.visibility = View.INVISIBLE
        loadingTextView.apply {
            visibility = View.INVISIBLE
            alpha = 0f
        }

        lottieAnimationView.progress = 0f
        lottieAnimationView.cancelAnimation()
        loadingTextView.animate().cancel()
    }

    /**
     * Starts the loading animation sequence.
     * The animation follows these steps:
     * 1. Waits for [LOADING_ANIMATION_DELAY_MS]
     * 2. Shows and starts the Lottie loading animation
     * 3. Waits for [TEXT_ANIMATION_DELAY_MS] before showing the loading text
     * 4. Shows the loading text with a smooth alpha animation
     */
    private fun startAnimationSequence() {
        // Tied to lifecycleScope and cancelled in onPause, so only one sequence runs at a time.
        animationJob?.cancel()
        animationJob = lifecycleScope.launch {
            delay(LOADING_ANIMATION_DELAY_MS)
            lottieAnimationView.visibility = View.VISIBLE

            val lottieAnim = DynamicVisualElementStorage.drawables.loading_animation
            // The composition loads asynchronously; its listener may fire after the text delay has
            // started.
            LottieCompositionFactory
                .fromRawRes(this@InProgressActivity, lottieAnim)
                .addListener { composition ->
                    if (coroutineContext.job.isCancelled) return@addListener
                    lottieAnimationView.setComposition(composition)
                    // Loops until cancelAnimation in resetAnimationState.
                    lottieAnimationView.repeatCount = LottieDrawable.INFINITE
                    lottieAnimationView.playAnimation()
                }

            // Text appears about 2000 ms after resume: 1000 ms initial delay plus 1000 ms here,
            // then fades over 200 ms.
            delay(TEXT_ANIMATION_DELAY_MS)

            loadingTextView.apply {
                // Starting from 0 makes the fade run from fully transparent.
                alpha = 0f
                visibility = View.VISIBLE
                animate()
                    .alpha(1f)
                    .setDuration(TEXT_ANIMATION_DURATION_MS)
                    .start()
            }
        }
    }

    /**
     * Called when the activity is about to be destroyed.
     * Resets the static launch flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalLogger.v("SessionDebug - InProgressActivity $this destroyed")
        // Clearing the flag makes a later instance created without the launcher finish
        // immediately; it is kept across configuration changes.
        if (!isChangingConfigurations) resetLaunched()
    }

    companion object {
        /**
         * Process-wide flag shared by all instances; the launcher sets it before startActivity.
         */
        private var isLaunchedByLauncher = false

        fun setLaunched() {
            isLaunchedByLauncher = true
        }

        fun resetLaunched() {
            isLaunchedByLauncher = false
        }
    }
}
