/*
 * Sends the transaction id on the executor's channel, suspending until the channel accepts it.
 */
package com.belbero.waas.twofa.waitingtwofa

internal suspend fun WaitingTwoFaConfirmationHandler.sendTransactionId(
    transactionId: String
) =
    fenbeVexActionsExecutor.transactionIdChannel.send(transactionId)
