/*
 * Completes the existing-data step by delegating to TransferTestDataApi.useExistingData, returning
 * its result unchanged so any Failure comes from that API.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.TransferTestDataApi
import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * Implementation of ExistingDataHandler.
 */
internal class ExistingDataHandlerImpl(
	private val transferTestDataApi: TransferTestDataApi
) : ExistingDataHandler {

	override suspend fun handle(): WaaSResult<Unit> {
		return transferTestDataApi.useExistingData()
	}
}
