/*
 * Resolves a pending authentication: it connects to the two-factor controller, polls the
 * two-factor status until it leaves Pending, and turns the outcome into an AccountStatus. For
 * SpAuthenticated it logs in, stores the tokens, starts the SSO key exchange, makes sure an auth
 * id is cached and rechecks the account status. Every step runs through the private result helpers
 * at the bottom, which turn thrown errors into Failure values. A Failure from any step skips all
 * the steps after it.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthService
import com.belbero.waas.sso.SsoSessionManager
import com.belbero.waas.storage.AuthIdProvider
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.block.AccountTemporaryBlockedActivityLauncher
import com.belbero.waas.twofa.waitingtwofa.PollTwoFaProtectedCall
import com.belbero.waas.utils.requireNotNull
import com.belbero.waas.utils.errorhandling.Either
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.restapi.TokenUpdater

import java.util.concurrent.CancellationException

import kotlin.KotlinNullPointerException

import kotlinx.coroutines.delay

internal class PendingHandlerImpl(
    private val authService: AuthService,
    private val accountStatusChecker: AccountStatusChecker,
    private val tokenUpdater: TokenUpdater,
    private val twoFactorController: TwoFactorController,
    private val authIdProvider: AuthIdProvider,
    private val fetchingAndCachingAuthIdHandler: FetchingAndCachingAuthIdHandler,
    private val ssoSessionManager: SsoSessionManager,
    private val accountTemporaryBlockedLauncher: AccountTemporaryBlockedActivityLauncher,
) : PendingHandler {

    override suspend fun handle(
        authCredentials: AuthCredentials,
        transactionId: String?,
    ): WaaSResult<AccountStatus> {
        return catchingResult {
            // Both values are obtained inside catchingResult, so anything thrown here becomes a
            // Failure and no two-factor confirmation starts.
            transactionId.requireNotNull("TransactionId is not found for Pending case") to twoFactorController.connect()
        }.thenCatching { (requiredTransactionId, connection) ->
            connection.handleTwoFactorConfirmation(
                authCredentials.userIdentity.requireNotNull("Required the user identity to be not null"),
                authCredentials.loginSession,
                object : PollTwoFaProtectedCall<AccountStatus> {

                    // Polls the two-factor status until it is no longer pending.
                    override suspend fun invoke(function: suspend (transactionId: String) -> Unit): WaaSResult<AccountStatus> {
                        // The supplied function gets the transaction id before the first status
                        // check is made.
                        function(requiredTransactionId)
                        var status = authService.checkTwoFactorStatus(authCredentials.fenbeVexId, authCredentials.loginSession)
                        // The loop ends on a Failure or on any status other than Pending. It has
                        // no attempt limit, so it stops only when the status changes or the
                        // coroutine is cancelled.
                        while (status is Success && status.data is AccountStatus.Pending) {
                            // For example, three Pending replies in a row add about 1.5 seconds of
                            // waiting before the fourth check.
                            delay(MAX_DELAY_HALF_SEC)
                            status = authService.checkTwoFactorStatus(authCredentials.fenbeVexId, authCredentials.loginSession)
                        }
                        return status
                    }
                }
            )
        }.mapCatching { account ->
            when (account) {
                is Either.Left -> account.value
                is Either.Right -> {
                    // The non-null assertion on loginSession in the next line throws when it is
                    // null, and mapCatching turns that into a general WaaS failure.
                    val dto = account.value.requireNotNull("Deactivation Result not found")
                    AccountStatus.SpRedirect(dto.redirectURi, authCredentials.loginSession!!, dto.qrAuthFlow)
                }
            }
        }.thenCatching { account ->
            when (account) {
                is AccountStatus.SpAuthenticated -> authService.login(account.loginSession)
                    .mapCatching { login -> login as? AccountStatus.Authorized }
                    .thenCatching { login ->
                        if (login == null) {
                            // The safe cast above gives null for any status other than Authorized,
                            // so such a login becomes a Failure here instead of reaching the token
                            // updates.
                            Failure(WaaSGeneralException(KotlinNullPointerException("Required status to be Authorized but was not")))
                        } else {
                            Success(login)
                        }
                    }
                    .thenCatching { login ->
                        tokenUpdater.updateAccessToken(login.accessToken)
                        tokenUpdater.updateRefreshToken(login.refreshToken)
                        // The SSO key exchange starts only after both tokens have been stored.
                        ssoSessionManager.startSsoKeyExchangeIfNeeded(authCredentials.requestUrl)
                        just(login)
                    }
                    .thenCatching { login ->
                        if (authIdProvider.getAuthId().isNullOrEmpty()) {
                            // The auth id is fetched only when none is cached. On success the same
                            // login is passed on, and a failed fetch makes the whole handle call
                            // fail.
                            fetchingAndCachingAuthIdHandler.execute().mapCatching {
                                login
                            }
                        } else {
                            just(login)
                        }
                    }
                    .thenCatching { login ->
                        accountStatusChecker.checkStatus(
                            authCredentials.copy(loginSession = login.loginSession)
                        )
                    }

                is AccountStatus.SpRedirect -> {
                    // The blocked screen is launched only when a block time is present, and the
                    // redirect status is returned either way.
                    account.accountBlockedUntil?.let { accountTemporaryBlockedLauncher.launch(it) }
                    just(account)
                }

                else -> just(account)
            }
        }
    }

    companion object {
        /**
         * The pause in milliseconds between two-factor status polls.
         */
        private const val MAX_DELAY_HALF_SEC = 500L
    }
}

// Wraps the value in a Success; WaaS exceptions become a Failure, other errors a general WaaS failure.
private inline fun <T> catchingResult(block: () -> T): WaaSResult<T> =
    try {
        // Catches WaaS exceptions first so they are kept as they are, while any other error gets
        // wrapped.
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Cancellation is rethrown so that coroutine cancellation still propagates and is not
        // reported as a failed result.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }

/**
 * A Failure passes through unchanged. The block's own result and anything it throws are merged
 * into a single result level by flatten.
 */
private inline fun <T, R> WaaSResult<T>.thenCatching(block: Success<T>.(T) -> WaaSResult<R>): WaaSResult<R> =
    catchingResult<WaaSResult<R>> {
        when (this) {
            is Success -> block(this, this.data)
            is Failure -> this
        }
    }.flatten()

/**
 * Like thenCatching, but the block returns a plain value, which is wrapped in a Success.
 */
private inline fun <T, R> WaaSResult<T>.mapCatching(block: (T) -> R): WaaSResult<R> =
    thenCatching { Success(block(it)) }
