/*
 * Combines one success handler and one failure handler into a single object by delegation.
 */
package com.belbero.waas.service

internal class ResponseHandler(
    private val successHandler: SuccessHandler,
    private val failureHandler: FailureHandler,
): SuccessHandler by successHandler, FailureHandler by failureHandler
