/*
 * Drives the blocked-card flow for a health card through three screens in order: one that says the
 * card is blocked, a PUK entry screen that checks each PUK against the card, and a success screen.
 * Each screen is opened through EgkNavigator with a MessageChannel put into its Bundle. The
 * handler then suspends on that channel for the screen's responses and closes the channel when the
 * step ends. A step is skipped once an earlier step has produced a Failure, so execute returns the
 * first failure or the last step's Success. Help and cancel requests from a screen are handled by
 * recursing back into the same wait, and CancellationConfirmation decides whether a cancel ends
 * the flow.
 */
package com.belbero.waas.egk

import android.content.Context
import android.os.Bundle
import com.belbero.waas.egk.operations.PukVerification
import com.belbero.waas.egk.operations.unlockCard
import com.belbero.waas.egk.screens.cardblocked.CardIsBlockedFragment
import com.belbero.waas.egk.screens.enterpuk.EnterPukFragment
import com.belbero.waas.egk.screens.help.HelpDialogPresenter
import com.belbero.waas.egk.screens.puksuccess.PukSuccessFragment
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.errorhandling.raceOf
import com.belbero.waas.utils.messenger.MessageChannel
import de.gematik.ti.healthcardaccess.IHealthCard
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds only collaborators: the navigator, the help presenter, a Context used to resolve strings
 * and the cancellation confirmation. Each execute call creates its own channels, so no state is
 * shared between calls.
 */
internal class CardIsBlockedHandler(
    private val navigator: EgkNavigator,
    private val helpDialogPresenter: HelpDialogPresenter,
    private val context: Context,
    private val cancellationConfirmation: CancellationConfirmation,
) {
    /**
     * Displays [CardIsBlockedFragment] and then switches to [EnterPukFragment].
     */
    suspend fun execute(
        healthCard: IHealthCard
    ): WaaSResult<Unit> {
        // Stage one yields Success(channel) with the channel still open, or a Failure. The open
        // channel passes to the next stage, which must close it.
        val blockedScreen = try {
            val channel = MessageChannel<CardIsBlockedFragment.Response>()
            try {
                navigator.navigateToCardIsBlockedFragment(channel.putInBundle(Bundle()))
            } catch (exception: Throwable) {
                // If navigation fails, no screen will ever answer, so the channel is closed here
                // before the exception reaches the catches below.
                channel.closeAndWait()
                throw exception
            }
            Success(channel)
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (exception: Throwable) {
            // Cancellation is rethrown rather than wrapped, so coroutine cancellation keeps
            // propagating; every catch chain in this class makes the same check, while other
            // non-WaaS throwables become WaaSGeneralException.
            if (exception is CancellationException) throw exception
            Failure(WaaSGeneralException(exception))
        }

        // Wrapping a WaaSResult in Success and calling flatten collapses the two levels. An
        // earlier Failure or a Failure from awaitResponse comes out unchanged, and a thrown
        // exception becomes a new Failure.
        val response = (try {
            Success(when (blockedScreen) {
                is Failure -> blockedScreen
                is Success -> {
                    val channel = blockedScreen.data
                    // closeAndWait runs after success, failure and cancellation.
                    try {
                        channel.awaitResponse()
                    } finally {
                        channel.closeAndWait()
                    }
                }
            })
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Failure(WaaSGeneralException(exception))
        }).flatten()

        // The PUK stage runs only when the blocked-screen stage ended in Success.
        val verification = (try {
            Success(when (response) {
                is Failure -> response
                is Success -> {
                    // subscribe for requests from [EnterPukFragment]
                    val channel = MessageChannel<EnterPukFragment.Request, EnterPukFragment.Response>()
                    // Stays on the PUK screen until a PUK verifies, the user confirms cancelling,
                    // or an error occurs. Failed attempts are retried on this same channel, which is
                    // closed on every exit, including a failed navigation and cancellation.
                    try {
                        navigator.navigateToEnterPukFragment(channel.putInBundle(Bundle()))
                        channel.runVerify(healthCard)
                    } finally {
                        channel.closeAndWait()
                    }
                }
            })
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Failure(WaaSGeneralException(exception))
        }).flatten()

        // The success screen is shown only after runVerify reported a verified PUK.
        return (try {
            Success(when (verification) {
                is Failure -> verification
                is Success -> {
                    // PUK successfully verified display the [PukSuccessFragment]
                    val channel = MessageChannel<PukSuccessFragment.Response>()
                    val result = try {
                        navigator.navigateToPukSuccessFragment(channel.putInBundle(Bundle()))
                        // Any answer other than Continue makes require throw
                        // IllegalArgumentException, which the catch below turns into a
                        // WaaSGeneralException failure.
                        require(channel.receive() is PukSuccessFragment.Response.Continue)
                        Success(Unit)
                    } catch (exception: WaaSException) {
                        Failure(exception)
                    } catch (exception: Throwable) {
                        if (exception is CancellationException) {
                            // On cancellation the closeAndWait after this catch chain would be
                            // skipped, so the channel is closed here with close before the
                            // cancellation is rethrown.
                            channel.close()
                            throw exception
                        }
                        Failure(WaaSGeneralException(exception))
                    }
                    // Reached after success and after every non-cancellation failure, so the
                    // channel is closed on each path out of this stage.
                    channel.closeAndWait()
                    result
                }
            })
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Failure(WaaSGeneralException(exception))
        }).flatten()
    }

    /**
     * Displays the help dialog and returns once closed
     */
    private suspend fun showHelpDialog(): WaaSResult<Unit> {
        // Title and description are resolved from string resources through the stored Context on
        // each call, and the presenter's result is returned as is.
        return helpDialogPresenter.presentHelpDialog(
            context.getString(R.string.puk_help_dialog_title),
            context.getString(R.string.puk_help_dialog_desc),
            null
        )
    }

    /**
     * Continue ends the wait. ChooseDifferentMethod asks for confirmation and either yields an
     * OperationCancelledException or waits again. OpenPukInfoScreen shows help and then waits
     * again. Each repeat is a recursive call on the same channel, so the user may open help or
     * decline cancelling any number of times.
     */
    private suspend fun MessageChannel<Nothing, CardIsBlockedFragment.Response>.awaitResponse(): WaaSResult<Unit> {
        // receive suspends until the screen sends a response; an exception from it ends the wait
        // as a Failure.
        val received = try {
            Success(receive())
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Failure(WaaSGeneralException(exception))
        }

        return (try {
            Success(when (received) {
                is Failure -> received
                is Success -> when (received.data) {
                    CardIsBlockedFragment.Response.Continue -> just(received, Unit)
                    CardIsBlockedFragment.Response.ChooseDifferentMethod -> {
                        // Declining the confirmation leaves the blocked screen in place and
                        // resumes listening for its next response.
                        if (cancellationConfirmation.showAwaitAction() == CancellationConfirmation.Action.Confirm) {
                            just(received, OperationCancelledException(""))
                        } else {
                            awaitResponse()
                        }
                    }
                    CardIsBlockedFragment.Response.OpenPukInfoScreen -> {
                        val help = showHelpDialog()
                        (try {
                            // A failure from the help dialog ends the wait instead of returning to
                            // the screen.
                            Success(when (help) {
                                is Failure -> help
                                is Success -> awaitResponse()
                            })
                        } catch (exception: WaaSException) {
                            Failure(exception)
                        } catch (exception: Throwable) {
                            if (exception is CancellationException) throw exception
                            Failure(WaaSGeneralException(exception))
                        }).flatten()
                    }
                }
            })
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Failure(WaaSGeneralException(exception))
        }).flatten()
    }


    /**
     * Follows the same pattern as awaitResponse for the PUK screen, except that a HandlePuk
     * response carries the entered PUK out as the result string.
     */
    private suspend fun MessageChannel<EnterPukFragment.Request, EnterPukFragment.Response>.awaitPuk(): WaaSResult<String> {
        val received = try {
            Success(receive())
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Failure(WaaSGeneralException(exception))
        }

        return (try {
            Success(when (received) {
                is Failure -> received
                is Success -> when (val response = received.data) {
                    is EnterPukFragment.Response.HandlePuk -> just(received, response.puk)
                    is EnterPukFragment.Response.ChooseDifferentMethod -> {
                        if (cancellationConfirmation.showAwaitAction() == CancellationConfirmation.Action.Confirm) {
                            just(received, OperationCancelledException(""))
                        } else {
                            awaitPuk()
                        }
                    }
                    is EnterPukFragment.Response.OpenHelpDialog -> {
                        val help = showHelpDialog()
                        (try {
                            Success(when (help) {
                                is Failure -> help
                                is Success -> awaitPuk()
                            })
                        } catch (exception: WaaSException) {
                            Failure(exception)
                        } catch (exception: Throwable) {
                            if (exception is CancellationException) throw exception
                            Failure(WaaSGeneralException(exception))
                        }).flatten()
                    }
                }
            })
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Failure(WaaSGeneralException(exception))
        }).flatten()
    }

    /**
     * Keeps reading PUK entries and only returns once the screen reports a failure or a cancellation.
     */
    private suspend fun MessageChannel<EnterPukFragment.Request, EnterPukFragment.Response>.awaitCancellation(): WaaSResult<Nothing> {
        // Every PUK entered while a verification is running is read and dropped by recursing.
        // Because the result type is WaaSResult<Nothing>, this can only return when awaitPuk
        // returns a Failure.
        val response = awaitPuk()
        return (try {
            Success(when (response) {
                is Failure -> response
                is Success -> awaitCancellation()
            })
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Failure(WaaSGeneralException(exception))
        }).flatten()
    }

    /**
     * Reads one PUK and checks it on the card. On a wrong PUK it tells the screen how many
     * attempts remain and recurses for the next entry, so it returns Success only after a PUK
     * verified.
     */
    private suspend fun MessageChannel<EnterPukFragment.Request, EnterPukFragment.Response>.runVerify(card: IHealthCard): WaaSResult<Unit> {
        val puk = awaitPuk()

        val verification = (try {
            Success(when (puk) {
                is Failure -> puk
                is Success -> {
                    val enteredPuk = puk.data
                    // verify on the card while the screen may still be cancelled
                    val outcome: PukVerification = raceOf(
                        {
                            // unlockCard talks to the card synchronously, so it runs on the IO
                            // dispatcher instead of the caller's thread.
                            withContext(Dispatchers.IO) {
                                unlockCard(card, enteredPuk)
                            }
                        },
                        {
                            // This branch listens to the PUK screen during the card call. Since
                            // awaitCancellation never yields a value, it can only end by throwing
                            // the screen's failure and can never supply a PukVerification itself.
                            when (val cancellation = awaitCancellation()) {
                                is Failure -> throw cancellation.error
                                is Success -> cancellation.data
                            }
                        }
                    )
                    Success(outcome)
                }
            })
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Failure(WaaSGeneralException(exception))
        }).flatten()

        val verified = (try {
            Success(when (verification) {
                is Failure -> verification
                is Success -> when (val result = verification.data) {
                    is PukVerification.Succeeded -> try {
                        // The screen's loading state is hidden before runVerify returns and
                        // execute closes this channel and moves on.
                        send(EnterPukFragment.Request.HideLoading)
                        Success(Unit)
                    } catch (exception: WaaSException) {
                        Failure(exception)
                    } catch (exception: Throwable) {
                        if (exception is CancellationException) throw exception
                        Failure(WaaSGeneralException(exception))
                    }
                    is PukVerification.Failed -> {
                        val shown = try {
                            send(EnterPukFragment.Request.HideLoading)
                            // Example: a Failed result with numberOfAttemptsLeft 2 hides loading,
                            // shows the invalid-PUK message with 2, and then waits on the same
                            // channel for the next PUK.
                            send(EnterPukFragment.Request.ShowInvalidPuk(result.numberOfAttemptsLeft))
                            Success(Unit)
                        } catch (exception: WaaSException) {
                            Failure(exception)
                        } catch (exception: Throwable) {
                            if (exception is CancellationException) throw exception
                            Failure(WaaSGeneralException(exception))
                        }
                        (try {
                            // A failed send skips the retry. Otherwise the recursive runVerify,
                            // including its own error mapping, becomes this call's result.
                            Success(when (shown) {
                                is Failure -> shown
                                is Success -> runVerify(card)
                            })
                        } catch (exception: WaaSException) {
                            Failure(exception)
                        } catch (exception: Throwable) {
                            if (exception is CancellationException) throw exception
                            Failure(WaaSGeneralException(exception))
                        }).flatten()
                    }
                }
            })
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Failure(WaaSGeneralException(exception))
        }).flatten()

        return (try {
            Success(when (verified) {
                is Success -> verified
                is Failure -> {
                    val error = verified.error
                    // Only OperationCancelledException passes through unchanged. Every other
                    // failure, whether from reading the screen or from the card, is replaced by a
                    // CardCommunicationException built from the failure's cause rather than from
                    // the failure itself.
                    Failure(if (error is OperationCancelledException) {
                        error
                    } else {
                        CardCommunicationException(error.cause)
                    })
                }
            })
        } catch (exception: WaaSException) {
            Failure(exception)
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Failure(WaaSGeneralException(exception))
        }).flatten()
    }
}
