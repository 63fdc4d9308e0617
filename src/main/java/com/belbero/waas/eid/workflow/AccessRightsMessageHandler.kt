/*
 * Decides how to answer an access-rights message. It offers only rights that are both optional and
 * in a fixed set. If all of those are already effective it replies with ACCEPT; otherwise it
 * replies with a command naming the ones still missing. The result is JSON wrapped in Success or
 * Failure.
 */
package com.belbero.waas.eid.workflow

import com.belbero.waas.eid.workflow.AccessRights.*
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.parsers.toJson
import java.util.concurrent.CancellationException

/**
 * Builds the command answering an [AccessRightsMessage].
 */
class AccessRightsMessageHandler {

     /**
      * Rights outside this set, such as AgeVerification, the Write rights or PinManagement, are
      * never requested even when optional.
      */
     private val requiredRights: Set<AccessRights> = setOf(
        GivenNames,
        FamilyName,
        Address,
        BirthName,
        DateOfBirth,
        DoctoralDegree,
        DocumentType,
        IssuingCountry,
        Nationality,
        PlaceOfBirth,
        Pseudonym,
        ValidUntil,
        ResidencePermitI,
        ResidencePermitII,
        ArtisticName
    )

    /**
     * Optional rights that are also in [requiredRights].
     */
    private fun getRightsCanBeRequested(optionalRights: List<AccessRights>): Set<AccessRights> =
        (optionalRights intersect requiredRights).toSet()

    fun handleMessage(
        message: AccessRightsMessage
    ): WaaSResult<String> = try {
        val rightsCanBeRequested = getRightsCanBeRequested(message.chat.optional)
        // An empty optional list gives an empty set, which containsAll accepts, so the reply is
        // ACCEPT.
        val json = if (message.chat.effective.containsAll(rightsCanBeRequested)) {
            AcceptCommand().toJson()
        } else {
            // Example: optional [GivenNames, AgeVerification] and effective [FamilyName] give
            // {GivenNames}, which is not effective, so chat = [GivenNames].
            val missingRights = rightsCanBeRequested.filterNot { it in message.chat.effective }
            SetAccessRightsCommand(chat = missingRights).toJson()
        }
        Success(json)
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Cancellation is rethrown so it propagates instead of turning into a Failure.
        if (e is CancellationException) {
            throw e
        }
        Failure(WaaSGeneralException(e))
    }
}
