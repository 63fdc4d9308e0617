/*
 * Takes the eID session id from MockEidSessionIdPicker's showAndAwaitPick and passes that result
 * through unchanged.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.utils.errorhandling.WaaSResult

internal class EidSessionIdRetrieverWithMock(private val picker: MockEidSessionIdPicker) : EidSessionIdRetriever {
	override suspend fun retrieve(): WaaSResult<String> = picker.showAndAwaitPick()
}
