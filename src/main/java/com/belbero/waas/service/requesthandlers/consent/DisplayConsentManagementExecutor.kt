package com.belbero.waas.service.requesthandlers.consent

/**
 * Takes no input and returns nothing; callers supply the action.
 */
typealias DisplayConsentManagementExecutor = () -> Unit
