/*
 * Runs a login and session flow as a ViewModel: one State flow holds the authentication outcome,
 * plus separate flows for maintenance status and loading. On construction it asks network for the
 * maintenance status and, unless maintenance is reported, subscribes to waas.messages, where every
 * message passes through handleSuccessCase and then handleErrorCase; these move
 * State.authenticated and may start further waas or network calls. The screen calls in through
 * onCreate, handleIntentUri, onResume and makeLoginRequest. The "TENANT" key in keyValueStorage
 * links the steps: it is written after a successful AUTH, read by initFlow and makeLoginRequest,
 * and removed after a completed account deletion.
 */
package com.belbero.aok.ident

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belbero.aok.ident.common.Message
import com.belbero.aok.ident.network.Network
import com.belbero.waas.Belbero
import java.util.Date
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * waas sends operations and returns their results only as messages on waas.messages, so most
 * methods here start an operation and leave the state change to handleMessage.
 */
class MainViewModel(
    private val waas: Waas,
    private val network: Network,
    private val keyValueStorage: KeyValueStorage
) : ViewModel() {

    /**
     * Set only by the handlers below, never by the screen; REDIRECT_REQUIRED together with
     * launchedDirectly is the one combination onResume reacts to.
     */
    enum class AuthenticationState {
        ONGOING_OPERATION,
        SUCCEEDED,
        FAILED,
        LOGGED_OUT,
        NO_USER_ACCOUNT,
        REDIRECT_REQUIRED
    }

    /**
     * launchedDirectly starts true and becomes false once a URL is handled; a non-null appCommand
     * makes a successful SESSION_CHECK report SUCCEEDED instead of REDIRECT_REQUIRED.
     */
    data class State(
        val launchedDirectly: Boolean = true,
        val authenticated: AuthenticationState = AuthenticationState.ONGOING_OPERATION,
        val message: String? = null,
        val transformedUrl: String? = null,
        val tenant: String? = null,
        val redirectUrl: String? = null,
        val appCommand: AppCommand? = null
    )

    /**
     * Every update writes a copy of the current value, so fields a step does not name keep their
     * earlier values.
     */
    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * Written only by checkMaintenanceStatus and reset to false when that request throws.
     */
    private val _isMaintenanceMode = MutableStateFlow(false)
    val isMaintenanceMode: StateFlow<Boolean> get() = _isMaintenanceMode

    private val _endOfMaintenance = MutableStateFlow<Date?>(null)
    val endOfMaintenance: StateFlow<Date?> get() = _endOfMaintenance

    /**
     * True only while the maintenance request in checkMaintenanceStatus is running.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    init {
        Timber.i("[AOK Ident] MainViewModel init $this")
        // Message handling starts only after this request finishes, so waas results that arrive
        // earlier are not handled until the subscription exists.
        checkMaintenanceStatus()
    }

    /**
     * Sets isMaintenanceMode and endOfMaintenance from the network reply and starts observing waas
     * messages unless maintenance is on.
     */
    fun checkMaintenanceStatus() {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                when (val response = network.maintenanceRequest()) {
                    else -> {
                        _isMaintenanceMode.value = response.isMaintenance
                        _endOfMaintenance.value = response.endOfMaintenanceDate

                        // Only observe WaaS messages if not in maintenance mode
                        if (!response.isMaintenance) {
                            observeWaasMessages()
                        }
                    }
                }
            } catch (e: Exception) {
                // On failure the flags return to their defaults and the app goes on as without
                // maintenance.
                _isMaintenanceMode.value = false  // Assume no maintenance on error
                _endOfMaintenance.value = null
                // The failure path still subscribes, so a failing maintenance request does not
                // block the login flow.
                observeWaasMessages()
            } finally {
                // Runs on success and on failure, so isLoading never stays true after the request
                // ends.
                _isLoading.value = false
            }
        }
    }

    /**
     * The collection runs in viewModelScope and ends when the ViewModel is cleared. If the source
     * or handleMessage throws, catch logs the error and the flow completes, so later messages are
     * not handled.
     */
    private fun observeWaasMessages() {
        Timber.i("[AOK Ident] observeWaasMessages - viewModelScopeActive:${viewModelScope.isActive}")
        waas.messages
            .onEach { message -> handleMessage(message) }
            .catch { e -> Timber.e("[AOK Ident] Error in message flow: $e") }  // Catches any exceptions
            .launchIn(viewModelScope)
    }

    /**
     * The screen reports whether it was started directly; all further work is in initFlow.
     */
    fun onCreate(launchedDirectly: Boolean) {
        Timber.d("[AOK Ident] onCreate - launched directly: $launchedDirectly | state: ${state.value}")

        initFlow(launchedDirectly)
    }

    /**
     * Needs a stored tenant. Without one it fails at once with "Tenant not found". With one it
     * asks the network for a PAR URL in a coroutine and passes it to authenticate; any exception
     * leaves FAILED with "Authentication error".
     */
    fun makeLoginRequest() {
        Timber.d("[AOK Ident] makeLoginRequest. scopeActive:${viewModelScope.isActive} state: ${state.value}")
        val tenant = keyValueStorage.getString("TENANT")
        Timber.d("[AOK Ident] makeLoginRequest. stored tenant: $tenant")
        if (tenant == null) {
            Timber.e("[AOK Ident] makeLoginRequest. tenant not found")
            _state.value = _state.value.copy(
                authenticated = AuthenticationState.FAILED,
                message = "Tenant not found"
            )
            return
        }
        viewModelScope.launch {
            try {
                val result = network.makeParRequest(tenant)
                Timber.d("[AOK Ident] makeLoginRequest. authenticating with PAR $result")
                authenticate(result)
            } catch (ex: Exception) {
                Timber.e(ex, "[AOK Ident] makeLoginRequest. error $ex")
                _state.value = _state.value.copy(
                    authenticated = AuthenticationState.FAILED,
                    message = "Authentication error"
                )
            }
        }
    }

    /**
     * A null URL gives FAILED without changing message. Otherwise the state becomes
     * ONGOING_OPERATION and the outcome later arrives as an AUTH message.
     */
    private fun authenticate(parUrl: String?) {
        Timber.d("[AOK Ident] authenticate - parUrl:$parUrl state: ${state.value}")
        if (parUrl != null){
            _state.value = _state.value.copy(authenticated = AuthenticationState.ONGOING_OPERATION)
            waas.authenticate(Belbero.AuthParams(parUrl))
        } else {
            Timber.e("[AOK Ident] authenticate - parUrl is null")
            _state.value = _state.value.copy(authenticated = AuthenticationState.FAILED)
        }
    }

    fun onResume() {
        Timber.d("[AOK Ident] onResume - state: ${state.value}")
        // Both conditions are needed: a redirect waiting while the app was started directly
        // restarts login; a redirect from an external URL is left for the screen.
        if (state.value.authenticated == AuthenticationState.REDIRECT_REQUIRED && state.value.launchedDirectly) {
            makeLoginRequest()
        }
    }

    /**
     * The state is set before the call so the screen shows an ongoing operation until the
     * SESSION_CHECK message arrives.
     */
    private fun startSessionCheck() {
        Timber.d("[AOK Ident] startSessionCheck - state: ${state.value}")
        _state.value = _state.value.copy(authenticated = AuthenticationState.ONGOING_OPERATION)
        waas.checkSession()
    }

    private fun handleMessage(message: Message) {
        Timber.d("[AOK Ident] handleMessage - message: $message | state: ${state.value}")
        // Both handlers run on each message; if one carries both success and error, the error
        // handler runs last and its state wins.
        handleSuccessCase(message)
        handleErrorCase(message)
    }

    /**
     * A URI is either an app command, handled at once, or a URL that network turns into an
     * authentication URL and a tenant.
     */
    fun handleIntentUri(uri: String){
        Timber.d("[AOK Ident] handleIntentUri - uri: $uri | state: ${state.value}")

        viewModelScope.launch {
           if (network.isAppCommand(uri)) {
               val appCommand = network.parseCommand(uri)
               Timber.d("[AOK Ident] obtained app command: $appCommand")
               // appCommand is stored before it is handled, so the SESSION_CHECK it may start ends
               // as SUCCEEDED rather than REDIRECT_REQUIRED.
               _state.value = _state.value.copy(appCommand = appCommand)
               handleAppCommand(appCommand)
           } else {
               try{
                   val transformedUrl = network.transformUrl(uri)
                   // The tenant is looked up only when transformUrl returned a URL; a null from
                   // either step takes the failure branch.
                   val tenant = transformedUrl?.let { network.getTenant(it) }
                   if (tenant != null && transformedUrl != null) {
                       // launchedDirectly becomes false and the tenant is kept only in memory; it
                       // is written to storage only after AUTH succeeds.
                       _state.value = _state.value.copy(
                           launchedDirectly = false,
                           transformedUrl = transformedUrl,
                           tenant = tenant
                       )
                       // The environment is chosen from the tenant before authenticate starts the
                       // operation that uses it.
                       waas.setEnvironmentFrom(tenant)
                       authenticate(transformedUrl)

                   } else {
                       _state.value = _state.value.copy(
                           authenticated = AuthenticationState.FAILED,
                           message = "Error processing URL"
                       )
                   }

               } catch (ex: Exception){
                   Timber.e(ex, "[AOK Ident] handleIntentUri (not app command) - error: $ex")
                   _state.value = _state.value.copy(
                       authenticated = AuthenticationState.FAILED,
                       message = "Error processing URL"
                   )
               }
           }

        }

    }


    /**
     * Records the error text first, then applies the first matching rule. Order matters: with code
     * "WAASGEN001", operation DELETE_ACCOUNT or USER_ACTIVITIES starts a session check, but
     * operation AUTH matches no rule and ends in FAILED.
     */
    private fun handleErrorCase(message: Message) {
        message.error?.let { error ->
            _state.value = _state.value.copy(message = "[AOK Ident] Error: $error")
            when {
                isUserCanceledAccountDeletion(message) -> startSessionCheck()
                isUserRedirectToLoginAfterAccountDeletion(message) -> makeLoginRequest()
                isUserCanceledUserActivities(message) -> startSessionCheck()
                isUserCanceledAuthentication(message) -> {
                    _state.value = _state.value.copy(
                        authenticated = AuthenticationState.LOGGED_OUT
                    )
                }
                // authenticated stays unchanged; only the error text set above is shown.
                isUserCanceledRevokeTermsConsent(message) -> {
                    // Nothing to do here
                }
                isUserPerformedGuestEGK(message) -> makeLoginRequest()
                // This check ignores the operation, so any operation with this code reaches it if
                // no earlier rule matched.
                isAccountTemporaryBlocked(message) -> {
                    _state.value = _state.value.copy(
                        authenticated = AuthenticationState.LOGGED_OUT
                    )
                }
                else -> {
                    _state.value = _state.value.copy(
                        authenticated = AuthenticationState.FAILED
                    )
                }
            }
        }
    }

    /**
     * Two error codes count here, both tied to the DELETE_ACCOUNT operation.
     */
    private fun isUserCanceledAccountDeletion(message: Message) =
        message.operation == "DELETE_ACCOUNT" && (
                message.error?.errorCode == "WAASUSRACCDEL001" ||
                        message.error?.errorCode == "WAASGEN001"
                )

    /**
     * Matches an AUTH error with this single code; handleErrorCase responds by starting a new
     * login.
     */
    private fun isUserRedirectToLoginAfterAccountDeletion(message: Message) =
        message.operation == "AUTH" && (
                message.error?.errorCode == "WAASUSRACCDEL002"
                )

    private fun isUserCanceledUserActivities(message: Message) =
        message.operation == "USER_ACTIVITIES" &&
                message.error?.errorCode == "WAASGEN001"

    private fun isUserCanceledAuthentication(message: Message) =
        message.operation == "AUTH" && (
                message.error?.errorCode == "WAASAUTH001" ||
                        message.error?.errorCode == "WAASUSRLOGAUTHSEL001"
                )

    private fun isUserCanceledRevokeTermsConsent(message: Message) =
        message.operation == "REVOKE_TERMS_AND_CONDITIONS_CONSENT" &&
                message.error?.errorCode == "WAASUSRREV001"

    /**
     * Takes the error value that network.getError reads from a redirect URL, not a Message; either
     * of the two strings matches.
     */
    private fun isUserPerformedAccountRecovery(redirectUrlError: String?) =
        redirectUrlError == "account_recovery_performed" ||
                redirectUrlError == "user_performed_account_recovery"

    /**
     * Matches only a SESSION_CHECK error with this code, which handleErrorCase answers with a new
     * login request.
     */
    private fun isUserPerformedGuestEGK(message: Message) =
        message.operation == "SESSION_CHECK" &&
                message.error?.errorCode == "WAASHTTPG-EXPI-401"

    private fun isAccountTemporaryBlocked(message: Message) =
        message.error?.errorCode == "WAASGEN011"

    /**
     * Only a success status of "SUCCEEDED" is acted on; any other status leaves the state
     * untouched.
     */
    private fun handleSuccessCase(message: Message) {
        message.success?.let { success ->
            if (success.status == "SUCCEEDED") {
                when (message.operation) {
                    "LOGOUT" -> {
                        _state.value = _state.value.copy(authenticated = AuthenticationState.LOGGED_OUT)
                    }
                    "AUTH" -> {
                        Timber.d("[AOK Ident] handleSuccessCase > AUTH | storing tenant: ${_state.value.tenant} | state: ${state.value}")
                        // The tenant comes from state, set earlier by initFlow or handleIntentUri;
                        // if it is null nothing is stored.
                        _state.value.tenant?.let { keyValueStorage.putString("TENANT", it) }
                        _state.value = _state.value.copy(
                            message = "[AOK Ident] Success: $success"
                        )
                        // The branches are tried in order: a code in the redirect URL, then
                        // account recovery, then any error, then no redirect at all. A non-null
                        // URL that matches none of them changes only message.
                        when {
                            // The let-then-compare-to-true form turns a null redirectUrl into
                            // false, so each branch is skipped when no URL exists.
                            success.redirectUrl?.let { network.hasCode(it) } == true -> {
                                _state.value =
                                    _state.value.copy(
                                        authenticated = AuthenticationState.REDIRECT_REQUIRED,
                                        redirectUrl = success.redirectUrl
                                    )
                                // REDIRECT_REQUIRED is set only briefly here, since
                                // startSessionCheck replaces it at once with ONGOING_OPERATION;
                                // redirectUrl stays stored.
                                startSessionCheck()
                            }

                            success.redirectUrl?.let {
                                network.getError(it).let { redirectUrlError ->
                                    isUserPerformedAccountRecovery(redirectUrlError)
                                }
                            } == true ->
                                if (state.value.launchedDirectly) {
                                    makeLoginRequest()
                                } else {
                                    _state.value = _state.value.copy(
                                        authenticated = AuthenticationState.REDIRECT_REQUIRED,
                                        redirectUrl = success.redirectUrl
                                    )
                                }

                            success.redirectUrl?.let { network.hasError(it) } == true -> {
                                _state.value = _state.value.copy(
                                    authenticated = AuthenticationState.LOGGED_OUT
                                )
                            }

                            success.redirectUrl == null -> startSessionCheck()
                        }
                    }
                    "SECURITY_CHECK" -> {
                        // With a direct start or no transformed URL the flow continues with a
                        // single-user-mode check; otherwise the URL from handleIntentUri is
                        // authenticated.
                        if(_state.value.launchedDirectly || _state.value.transformedUrl.isNullOrEmpty()) {
                            Timber.d("[AOK Ident] handleSuccessCase > Security Check > viewModelScopeActive: ${viewModelScope.isActive} | state: ${state.value}")
                            waas.checkSingleUserMode()
                        }else{
                            Timber.d("[AOK Ident] handleSuccessCase > Security Check > should auth with : ${_state.value.tenant!!} and ${_state.value.transformedUrl?.isNullOrEmpty()?:true}")
                            authenticate(_state.value.transformedUrl)
                        }
                    }
                    "CHECK_SINGLE_USER_MODE" -> {
                        Timber.d("[AOK Ident] single user mode check result: ${success.singleUserMode} | state: ${state.value}")
                        // false means NO_USER_ACCOUNT; any other value leads to a login request.
                        when (success.singleUserMode) {
                            false ->
                                _state.value =
                                    _state.value.copy(authenticated = AuthenticationState.NO_USER_ACCOUNT)
                            else -> {
                                Timber.d("[AOK Ident] app in single user mode. making login request")
                                makeLoginRequest()
                            }
                        }
                    }
                    "SESSION_CHECK" -> {
                        Timber.d("[AOK Ident] handleSuccessCase > SESSION_CHECK | scopeActive: ${viewModelScope.isActive} | state: ${state.value}")
                        // Example: after handleIntentUri with a URL, launchedDirectly is false and
                        // appCommand is null, so the result is REDIRECT_REQUIRED; after an app
                        // command it is SUCCEEDED.
                        val authenticationState: AuthenticationState = if (!state.value.launchedDirectly
                            && _state.value.appCommand == null) {
                            AuthenticationState.REDIRECT_REQUIRED
                        } else {
                            AuthenticationState.SUCCEEDED
                        }
                        _state.value =
                            _state.value.copy(authenticated = authenticationState)
                        Timber.d("[AOK Ident] handleSuccessCase > SESSION_CHECK | state: ${state.value}")
                    }
                    "DELETE_ACCOUNT" -> {
                        // Only a description containing "Completed" ends the deletion: state
                        // becomes NO_USER_ACCOUNT and the stored tenant is removed, so a later
                        // makeLoginRequest fails with "Tenant not found".
                        if (message.update.description?.contains("Completed") == true) {
                            _state.value = _state.value.copy(
                                authenticated = AuthenticationState.NO_USER_ACCOUNT
                            )
                            keyValueStorage.remove("TENANT")
                        } else {
                            // Any other description, including null, is shown as the message while
                            // the deletion goes on.
                            _state.value = _state.value.copy(message = message.update.description)
                        }
                    }
                    "REVOKE_TERMS_AND_CONDITIONS_CONSENT" -> {
                        _state.value = _state.value.copy(
                            authenticated = AuthenticationState.LOGGED_OUT
                        )
                    }
                    else -> {
                        // Nothing to do here
                    }
                }
            }
        }
    }

    /**
     * viewModelScope is cancelled by the framework here, which ends the message collection;
     * waas.clearMessages is asked to drop its stored messages.
     */
    public override fun onCleared() {
        super.onCleared()
        waas.clearMessages()
        Timber.i("[AOK Ident] MainViewModel onCleared $this")
    }

    /**
     * Only OpenSettings causes work; null and No_Op are logged and ignored.
     */
    private fun handleAppCommand(appCommand: AppCommand?) {
        when (appCommand){
            null -> Timber.d("NULL app command, nothing to do!")
            AppCommand.OpenSettings -> openSettings()
            AppCommand.No_Op -> Timber.d("No_Op app command, nothing to do!")
        }
    }

    private fun openSettings() {
        // A session that is ongoing or has succeeded is only re-checked; any other state starts a
        // fresh flow.
        if (hasPreviousSession(_state.value.authenticated)){
            startSessionCheck()
        }else{
            // Example: from LOGGED_OUT this marks the flow as not direct and reloads the tenant.
            // makeLoginRequest then uses the stored tenant, or sets FAILED with "Tenant not found"
            // if none is stored.
            initFlow(false)
            makeLoginRequest()
        }
    }

    /**
     * With a stored tenant the waas environment is set from it, and only a direct start checks
     * single-user mode, whose result message decides the next step. Without a tenant a direct
     * start means NO_USER_ACCOUNT, and any other start stays ONGOING_OPERATION. authenticated is
     * not changed when a tenant exists.
     */
    private fun initFlow(launchedDirectly: Boolean) {
        _state.value = _state.value.copy(launchedDirectly = launchedDirectly)
        val tenant = keyValueStorage.getString("TENANT")
        if (tenant != null) {
            _state.value = _state.value.copy(tenant = tenant)
            Timber.d("[AOK Ident] onCreate - stored tenant available: ${tenant}")
            waas.setEnvironmentFrom(tenant)
            if (launchedDirectly) {
                waas.checkSingleUserMode()
            }
        } else {
            if (launchedDirectly) {
                _state.value = _state.value.copy(authenticated = AuthenticationState.NO_USER_ACCOUNT)
            } else {
                _state.value =
                    _state.value.copy(authenticated = AuthenticationState.ONGOING_OPERATION)
            }
        }
    }

    /**
     * Treats ONGOING_OPERATION as well as SUCCEEDED as a previous session.
     */
    private fun hasPreviousSession(authenticated: AuthenticationState) =
        AuthenticationState.ONGOING_OPERATION == authenticated ||
                AuthenticationState.SUCCEEDED == authenticated

    /**
     * Delegates straight to waas without changing any state here.
     */
    fun resetTAK() = waas.resetTAK()
}
