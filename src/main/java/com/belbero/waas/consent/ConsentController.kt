/*
 * Builds the rows of a consent screen from saved inputs, tracks the user's toggles and reports the
 * outcome to a listener. The inputs are an account basket, an app name and guest claims. Set
 * applicationContext before setView, because setView reads resources to build adapterItems, the
 * list the view binds. Toggles then update that list by adapter position. On confirm, the granted
 * rows go out as guest claim ids when guest claims exist, and otherwise as a MobileAuthBasket.
 * Cancel asks the warner in a coroutine first.
 */
package com.belbero.waas.consent

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.R
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.savedstate.property
import kotlinx.coroutines.launch

internal class ConsentController internal constructor(
    savedStateHandle: SavedStateHandle
) : Controller by CoroutineController(savedStateHandle), ConsentView.Listener {

    /**
     * Must be assigned before setView runs, or reading resources throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context

    /**
     * Guest claims with no key in this map produce no row at all.
     */
    private companion object {
        /**
         * Maps the supported guest consent claims to the string resources
         * used to display them.
         */
        val supportedGuestConsents = mapOf(
            "displayName" to R.string.telematik_scope_name_display_name,
            "healthInsuranceNumber" to R.string.telematik_scope_name_insured,
            "organization" to DynamicVisualElementStorage.strings.oidcConsent_org,
            "profession" to DynamicVisualElementStorage.strings.oidcConsent_prof,
            "familyName" to R.string.telematik_scope_name_family_name,
            "givenName" to R.string.telematik_scope_name_given_name,
            "birthdate" to R.string.telematik_scope_name_birth_day,
            "age" to R.string.telematik_scope_name_age,
            "gender" to R.string.telematik_scope_name_gender
        )
    }

    /**
     * Indices match the adapter positions the view reports back, so onConsentChanged can index
     * this list directly.
     */
    private val adapterItems = mutableListOf<ConsentListItem>()

    // inputs
    private val basket: AccountStatus.Basket? by handle.property(
        "com.belbero.waas/ConsentActivity/EXTRA_BASKET", null
    )
    /**
     * Like the other inputs, this is null when the saved state has no value under its key.
     */
    private val appName: String? by handle.property(
        "com.belbero.waas/ConsentActivity/EXTRA_APP_NAME", null
    )
    private val guestClaimsContainer: GuestConsentClaims? by handle.property(
        "com.belbero.waas/ConsentActivity/EXTRA_CLAIMS", null
    )

    // dependencies
    private var view: ConsentView? = null
    /**
     * Both dependencies are optional: with no listener set, results are dropped, and with no
     * warner set, cancel does nothing.
     */
    internal var consentListener: ConsentListener? = null
    internal var consentRejectedWarner: ConsentRejectedWarner? = null

    fun setView(view: ConsentView) {
        this.view = view

        // Basket rows come first, then guest rows; a missing basket or missing claims adds
        // nothing.
        val collectedItems = basket?.mapToListOfConsents(applicationContext.resources).orEmpty() +
                guestClaimsContainer?.mapToListOfConsents().orEmpty()

        // partition keeps the original order within each group.
        val (mandatoryItems, optionalItems) = collectedItems.partition { it.mandatory }

        // Cleared so that calling setView again does not append duplicate rows.
        adapterItems.clear()

        adapterItems.add(ConsentListItem.AcceptingHeader(appName))
        adapterItems.addAll(mandatoryItems)
        // For example, 2 mandatory and 1 optional row give 6 entries: header, 2 rows, section
        // header, 1 row, footer. Guest rows are always mandatory, so guest-only lists have no
        // optional section.
        if (optionalItems.isNotEmpty()) {
            adapterItems.add(ConsentListItem.SectionHeader(R.string.consent_screen_optional_title))
            adapterItems.addAll(optionalItems)
        }

        adapterItems.add(ConsentListItem.AcceptingFooter())

        view.bind(adapterItems)
    }

    /**
     * Each known claim becomes a mandatory, pre-consented row whose value and itemId are the claim
     * key, with empty scopeId and basketId.
     */
    private fun GuestConsentClaims.mapToListOfConsents(): List<ConsentListItem.Consent> {
        return claims.mapNotNull {
            supportedGuestConsents[it]?.let { name ->
                ConsentListItem.Consent(
                    nameResId = name,
                    value = it,
                    isConsented = true,
                    scopeId = "",
                    itemId = it,
                    basketId = "",
                    mandatory = true
                )
            }
        }
    }

    fun removeView() {
        view = null
    }

    /**
     * The position must point at a Consent row, since headers and footers fail the cast with
     * ClassCastException.
     */
    override fun onConsentChanged(isConsented: Boolean, adapterPosition: Int) {
        val sectionItem = adapterItems[adapterPosition] as ConsentListItem.Consent
        val updatedConsent = sectionItem.copy(isConsented = isConsented)
        // The row is replaced with a copy rather than changed in place.
        adapterItems[adapterPosition] = updatedConsent

        view?.onConsentChanged(adapterPosition)
    }

    override fun onConfirmClicked() {
        val grantedItems = adapterItems
            .filterIsInstance<ConsentListItem.Consent>()
            .filter { it.isConsented }

        // The guest path wins whenever any guest claim exists, and then basket rows in the list
        // are reported by itemId too.
        if (isGuestConsent()) {
            returnGuestConsentResult(grantedItems)
        } else {
            returnConsentResult(
                MobileAuthBasket(
                    basketId = basket?.basketId ?: "",
                    grantedItems = getAsReturnValue(grantedItems)
                )
            )
        }
    }

    private fun isGuestConsent(): Boolean {
        // A null container and an empty claim list both count as a non-guest flow.
        return guestClaimsContainer?.claims.orEmpty().isNotEmpty()
    }

    /**
     * Maps the granted consents to [MobileAuthBasket.MobileAuthScope]s holding
     * the scopeId, the itemId and the consent flag of each item.
     */
    private fun getAsReturnValue(grantedItems: List<ConsentListItem.Consent>): List<MobileAuthBasket.MobileAuthScope> {
        // Because the input is already filtered, every scope here carries isConsented = true.
        return grantedItems.map {
            MobileAuthBasket.MobileAuthScope(
                scopeId = it.scopeId,
                itemId = it.itemId,
                isConsented = it.isConsented
            )
        }
    }

    /**
     * Passes a [MobileAuthBasket] with the basketId and the list of
     * accepted scopes to the consent listener.
     *
     * @param basket The basket object which will be returned.
     */
    private fun returnConsentResult(basket: MobileAuthBasket) {
        consentListener?.onConsentResult(Consent.Given(basket))
    }

    private fun returnGuestConsentResult(grantedItems: List<ConsentListItem.Consent>) {
        consentListener?.onConsentResult(Consent.GuestGiven(grantedItems.map { it.itemId }))
    }

    /**
     * Asks the user to confirm the rejection and reports [Consent.Rejected]
     * to the listener if confirmed.
     */
    override fun onCancelClicked() {
        // Runs in the controller's coroutine scope, because the warner suspends until the user
        // chooses.
        launch {
            // A null result means no warner is set, and it is treated like Close.
            when (consentRejectedWarner?.warnAndAwaitUserChoice()) {
                UserChoice.Confirm -> consentListener?.onConsentResult(Consent.Rejected)
                UserChoice.Close -> Unit
                null -> Unit
            }
        }
    }
}
