/*
 * Builds eID deep-link routes and the extra keys tied to them. Each route joins a fixed scheme,
 * host and its own path into a link, and prefixes that link with the namespace to form a tag from
 * which its keys are derived. The companion turns a route into a browsable view intent or a
 * bundle.
 */
package com.belbero.waas.eid.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle

internal const val NAME_SPACE = "com.belbero.waas.eid"

internal sealed class Route private constructor(val path: String) {

    private val schema = "belbero"
    private val host = "waas-router"
    private val link = "$schema://$host$path"

    val tag = "$NAME_SPACE/$link"

    sealed class EID(
        path: String
    ) : Route("/route/eid$path")

    object EIDActivity : EID("/") {

        val isInitialized = "${tag}_is_initialized"

        /**
         * SDK provided data for eid
         */
        val eidClientId = "${tag}_eid_client_id"
        val eidUrl = "${tag}_eid_url"
        val eidRedirectUrl = "${tag}_eid_redirect_url"
        val serviceMessenger = "${tag}_service_messenger"
        val cardType = "${tag}_eid_card_type"
        val response = "${tag}_eid_response"
    }

    object Help : EID(path = "/help") {
        val link = "$tag/link"
        val title = "$tag/title"
        val content = "$tag/content"
    }

    object EnterPin : EID("/enter_pin") {
        val retryCountLeft = "${tag}_retry_count_left"
        val failureMessage = "${tag}_failure_message"
        val pin = "${tag}_enter_pin_PIN"
    }

    companion object {

        fun <R : Route> R.intent(bundle: ((R, Intent, Bundle) -> Unit)? = null): Intent =
            Intent().apply {
                action = Intent.ACTION_VIEW
                addCategory(Intent.CATEGORY_BROWSABLE)
                // The cast makes link resolve to the route's URI rather than a subclass property
                // such as Help.link.
                data = Uri.parse((this@intent as Route).link)
                if (bundle != null) {
                    val extras = Bundle()
                    // The lambda gets the route, the intent and an empty bundle, which is attached
                    // only after the lambda returns.
                    bundle(this@intent, this, extras)
                    putExtras(extras)
                }
            }

        fun <R : Route> bundle(route: R, f: R.(bundle: Bundle) -> Unit): Bundle =
            Bundle().also { bundle -> route.f(bundle) }
    }

}
