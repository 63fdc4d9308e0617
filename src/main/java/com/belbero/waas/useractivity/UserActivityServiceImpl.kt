/*
 * Implements UserActivityService on top of UserActivityApi. Activity events and document fetches
 * go straight to the API, while paging through activities goes through a two-factor confirmation
 * flow. For that flow, the auth id from AuthIdProvider identifies the user and TwoFactorController
 * runs the wrapped request. The result is then unwrapped and mapped into the launcher's
 * UserActivities model, and thrown errors other than cancellation become Failure results.
 */
package com.belbero.waas.useractivity

import com.belbero.waas.UserActivityLauncher
import com.belbero.waas.service.requesthandlers.handleTwoFaDeactivation
import com.belbero.waas.storage.AuthIdProvider
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.twofa.waitingtwofa.TwoFaProtectedCall
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.mapCatching
import java.util.concurrent.CancellationException
import kotlin.KotlinNullPointerException

internal class UserActivityServiceImpl(
    private val userActivityApi: UserActivityApi,
    private val twoFactorController: TwoFactorController,
    private val authIdProvider: AuthIdProvider
) : UserActivityService {

    /**
     * Sends the enum constant's name as the event string and returns the API result unchanged.
     */
    override suspend fun sendUserActivity(event: UserActivityEvent): WaaSResult<Unit> =
        userActivityApi.sendUserActivity(UserActivityRequest(event = event.name))

    override suspend fun getUserActivities(page: Int): WaaSResult<UserActivityLauncher.UserActivities> = try {
        // A missing auth id stops the call before any two-factor or network work, and the catch
        // below returns it as a Failure.
        val authId = authIdProvider.getAuthId() ?: throw WaaSGeneralException(KotlinNullPointerException("Auth Id was null"))

        val protectedCall =
            object : TwoFaProtectedCall<List<UserActivity>> {
                override suspend fun invoke(): WaaSResult<List<UserActivity>> =
                    userActivityApi.getUserActivities(page)
            }

        twoFactorController
            .connect()
            .handleTwoFactorConfirmation(
                userIdentity = UserIdentity.AuthId(authId),
                twoFaProtectedCall = protectedCall
            )
            .mapCatching { it.handleTwoFaDeactivation<List<UserActivity>>() }
            .mapCatching { UserActivities(page = page, activities = it).map() }
    } catch (exception: WaaSException) {
        Failure(exception)
    } catch (throwable: Throwable) {
        // Cancellation is rethrown so that coroutine cancellation still propagates instead of
        // being reported as a failure.
        if (throwable is CancellationException) {
            throw throwable
        }

        // Any other throwable is wrapped, so callers only ever see a WaaSResult.
        Failure(WaaSGeneralException(cause = throwable))
    }

    override suspend fun getUserDocuments(): WaaSResult<List<DocumentV3DTO>?> =
        userActivityApi.getUserDocuments()
            .mapCatching {
                // Keeps only the documents list, which the declared return type allows to be null.
                it.documents
            }

}
