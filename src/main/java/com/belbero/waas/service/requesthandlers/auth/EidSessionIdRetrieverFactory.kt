/*
 * Builds the EidSessionIdRetriever for an eID flow. It picks either a mock-backed retriever that
 * uses the picker, or an Ausweis SDK retriever built from the flow launcher and the client-id and
 * URL retrievers. For authentication, the choice comes from the authent method option cached in
 * WaaSServiceCache, and NFC is the card type. For identification, the choice comes from the
 * EidIdentificationType passed in, and its card type is used as is.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.eid.EIDFlowLauncher
import com.belbero.waas.eid.EidCardType
import com.belbero.waas.security.EIDClientIdRetriever
import com.belbero.waas.security.EIDUrlRetriever
import com.belbero.waas.service.cache.WaaSServiceCache

internal class EidSessionIdRetrieverFactory(
    private val waaSServiceCache: WaaSServiceCache,
    private val picker: MockEidSessionIdPicker,
    private val eidFlowLauncher: EIDFlowLauncher,
    private val eidClientIdRetriever: EIDClientIdRetriever,
    private val eidUrlRetriever: EIDUrlRetriever
) {

    /**
     * Suspends to read the cache. Any option other than EID_SIM_AUTH or EID_PIN throws, and the
     * authentication handler turns that into a Failure.
     */
    suspend fun createForAuthentication(): EidSessionIdRetriever = when (
        waaSServiceCache.getData().selectedAuthentMethodOption
    ) {
        AuthentMethodOption.EID_SIM_AUTH -> EidSessionIdRetrieverWithMock(picker)
        AuthentMethodOption.EID_PIN -> EidSessionIdRetrieverWithAusweisSdk(
            eidFlowLauncher = eidFlowLauncher,
            eidClientIdRetriever = eidClientIdRetriever,
            eidUrlRetriever = eidUrlRetriever,
            cardType = EidCardType.NFC
        )
        else -> throw IllegalStateException("No authent method option has been selected for EID")
    }

    /**
     * The when is exhaustive over the sealed type, so it needs no else branch, and adding a
     * variant stops compilation here until it is handled.
     */
    fun createForIdentification(eidIdentificationType: EidIdentificationType): EidSessionIdRetriever = when (eidIdentificationType) {
        EidIdentificationType.Mock -> EidSessionIdRetrieverWithMock(picker)
        is EidIdentificationType.Ausweis -> EidSessionIdRetrieverWithAusweisSdk(
            eidFlowLauncher = eidFlowLauncher,
            eidClientIdRetriever = eidClientIdRetriever,
            eidUrlRetriever = eidUrlRetriever,
            cardType = eidIdentificationType.cardType
        )
    }
}
