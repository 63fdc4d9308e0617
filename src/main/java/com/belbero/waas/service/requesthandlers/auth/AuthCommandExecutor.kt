package com.belbero.waas.service.requesthandlers.auth

/**
 * Error code marking a deactivation the user started.
 */
private const val DEACTIVATION_STARTED_BY_USER_CODE = "WAASTFATFACONF002"

private const val BAD_REQUEST_EXCEPTION_CODE = "WAASHTTPP-AUTH-400"
