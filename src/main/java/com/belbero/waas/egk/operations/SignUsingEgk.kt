/*
 * Signs data on the health card by sending three commands in order: select the ESIGN application,
 * set the security environment to an ECDSA signing key, then compute the signature. Each command
 * is awaited before the next is sent, because the signature command uses the environment set by
 * the preceding manage-security-environment command.
 */
package com.belbero.waas.egk.operations

import com.belbero.waas.egk.awaitSuccess
import de.gematik.ti.healthcardaccess.IHealthCard
import de.gematik.ti.healthcardaccess.cardobjects.ApplicationIdentifier
import de.gematik.ti.healthcardaccess.cardobjects.Key
import de.gematik.ti.healthcardaccess.cardobjects.PsoAlgorithm
import de.gematik.ti.healthcardaccess.commands.ManageSecurityEnvironmentCommand
import de.gematik.ti.healthcardaccess.commands.PsoComputeDigitalSignatureCommand
import de.gematik.ti.healthcardaccess.commands.SelectCommand
import java.io.IOException

/**
 * Signs [data] on the eGK with the ECDSA signing key of the ESIGN application
 * and returns the signature.
 */
@Throws(IOException::class)
suspend fun signDataUsingEgk(data: ByteArray, healthCard: IHealthCard): ByteArray {
    // AID of the ESIGN application
    val eSignAid = ApplicationIdentifier("A000000167455349474E")

    SelectCommand(eSignAid).executeOn(healthCard).awaitSuccess()

    // The same algorithm object goes to both the key selection and the signature command, so both
    // name ECDSA.
    val signAlgorithm = PsoAlgorithm(PsoAlgorithm.Algorithm.SIGN_VERIFY_ECDSA)

    val mseUseCase = ManageSecurityEnvironmentCommand.MseUseCase.KEY_SELECTION_FOR_SIGNING_KEY
    val signingKey = Key(4)
    ManageSecurityEnvironmentCommand(mseUseCase, signAlgorithm, signingKey, true).executeOn(healthCard).awaitSuccess()

    val signResult = PsoComputeDigitalSignatureCommand(signAlgorithm, data).executeOn(healthCard).awaitSuccess()

    // The raw response bytes of the signature command are returned without any parsing.
    return signResult.responseData
}
