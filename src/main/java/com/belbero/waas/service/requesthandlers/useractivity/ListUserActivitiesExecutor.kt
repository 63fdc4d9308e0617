/*
 * Lists a user's activities, either as one fetched page or through an interactive screen that
 * loads more pages on request. execute shows an in-progress screen, chooses the path from the
 * command's withUi flag, passes the outcome to the response handler and reduces it to Unit. The UI
 * path fetches a page, adds it to the pages already shown, displays them all and suspends until
 * the listener reports "show more" or "close". "Show more" recurses with the next page number, and
 * "close" ends the run as a success. Each step wraps its work in a nested Success or Failure,
 * turns thrown errors into a Failure, rethrows cancellation and then flattens the result.
 */
package com.belbero.waas.service.requesthandlers.useractivity

import android.content.Context
import com.belbero.waas.UserActivityLauncher
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.useractivity.UserActivityService
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class ListUserActivitiesExecutor internal constructor(
    private val context: Context,
    private val inProgressActivityLauncher: InProgressActivityLauncher,
    private val userActivityService: UserActivityService,
    private val responseHandler: ResponseHandler,
    private val userActivityLauncher: UserActivityLauncher,
) {

    /**
     * The in-progress screen is launched before any fetching and is finished in the finally block,
     * so it closes on success, on failure and on coroutine cancellation alike.
     */
    suspend fun execute(command: ServiceCommand.UserActivities): WaaSResult<Unit> {
        val activity = inProgressActivityLauncher.launch()
        try {
            // The response handler gets the full OperationResult together with the operation type
            // and a completion message; only afterwards is the result narrowed to Unit for the
            // caller.
            val handled = listUserActivities(command.page, command.withUi)
                .handleBy(responseHandler, Operation.USER_ACTIVITIES, "Listing User Activities Completed")
            val mapped = try {
                Success(
                    when (handled) {
                        is Success -> Success(Unit)
                        is Failure -> handled
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Cancellation is rethrown instead of being wrapped, so cancelling the calling
                // coroutine still stops it rather than turning into an ordinary Failure.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            return mapped.flatten()
        } finally {
            activity.finish()
        }
    }

    /**
     * withUi decides the path: true opens the paging screen starting at the given page, and false
     * fetches only that one page.
     */
    private suspend fun listUserActivities(page: Int, withUi: Boolean): WaaSResult<OperationResult.Success> {
        return when (withUi) {
            true -> listUserActivitiesWithUi(page)
            false -> listUserActivitiesWithoutUi(page)
        }
    }

    /**
     * Makes a single service call with no screen and no further paging; a successful response's
     * data becomes userActivities in a SUCCEEDED result.
     */
    private suspend fun listUserActivitiesWithoutUi(pageCounter: Int): WaaSResult<OperationResult.Success> {
        val response = userActivityService.getUserActivities(pageCounter)
        val mapped = try {
            Success(
                when (response) {
                    is Success -> Success(
                        OperationResult.Success(
                            status = OperationResult.Status.SUCCEEDED,
                            userActivities = response.data
                        )
                    )
                    is Failure -> response
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return mapped.flatten()
    }

    /**
     * previousPages holds every activity shown so far and starts empty. For example, page 1
     * returns 3 activities and the user taps "show more"; page 2 then returns 2 activities and is
     * shown together with page 1 as a list of 5.
     */
    private suspend fun listUserActivitiesWithUi(
        pageCounter: Int,
        previousPages: List<UserActivityLauncher.UserActivity> = listOf(),
    ): WaaSResult<OperationResult.Success> {
        val response = userActivityService.getUserActivities(pageCounter)

        // Add the fetched page to the activities collected so far
        val appended = try {
            Success(
                when (response) {
                    is Success -> Success(previousPages.append(response.data.activities))
                    is Failure -> response
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        val pages = appended.flatten()

        // Show the collected activities and wait until the user asks for more or closes the screen
        val shownResult = try {
            Success(
                when (pages) {
                    is Success -> {
                        val activities = pages.data
                        val launched = try {
                            // Suspends until the user acts. A normal return means "show more", and
                            // a thrown Cancelled means the screen was closed.
                            launchUserActivity(activities)
                            Success(Unit)
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (e: Throwable) {
                            if (e is CancellationException) throw e
                            Failure(WaaSGeneralException(e))
                        }
                        val launchedMapped = try {
                            Success(
                                when (launched) {
                                    is Success -> Success(activities)
                                    is Failure -> launched
                                }
                            )
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (e: Throwable) {
                            if (e is CancellationException) throw e
                            Failure(WaaSGeneralException(e))
                        }
                        launchedMapped.flatten()
                    }
                    is Failure -> pages
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        val shown = shownResult.flatten()

        // "Show more" continues with the next page
        val nextResult = try {
            Success(
                when (shown) {
                    is Success -> listUserActivitiesWithUi(pageCounter + 1, shown.data)
                    is Failure -> shown
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        val next = nextResult.flatten()

        // Closing the activity screen counts as a successful run
        val result = try {
            Success(
                when (next) {
                    is Success -> next
                    is Failure -> if (next.error is UserException.UserActivity.Cancelled) {
                        next.just(OperationResult.Success(status = OperationResult.Status.SUCCEEDED))
                    } else {
                        // Any other failure, such as a failed fetch, is passed on unchanged as a
                        // Failure.
                        next.just(next.error)
                    }
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return result.flatten()
    }

    /**
     * Only the first listener callback resumes the coroutine. The isActive checks make later
     * callbacks, and callbacks after cancellation, do nothing instead of resuming twice.
     */
    private suspend fun launchUserActivity(activities: List<UserActivityLauncher.UserActivity>): Unit =
        suspendCancellableCoroutine { continuation ->
            userActivityLauncher.launch(context, activities, object : UserActivityLauncher.Listener {
                override fun onShowMore() {
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }

                override fun onClose() {
                    if (continuation.isActive) {
                        continuation.resumeWithException(UserException.UserActivity.Cancelled)
                    }
                }
            })
        }

    /**
     * Returns a new list with the added activities at the end and leaves the receiver unchanged,
     * so earlier page lists are never modified.
     */
    private fun List<UserActivityLauncher.UserActivity>.append(
        additional: List<UserActivityLauncher.UserActivity>,
    ): List<UserActivityLauncher.UserActivity> =
        this.toMutableList()
            .apply { addAll(additional) }
}
