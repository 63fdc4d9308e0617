package com.belbero.aok.ident

import android.os.Looper
import com.belbero.aok.ident.common.Error
import com.belbero.aok.ident.common.Message
import com.belbero.aok.ident.common.Success
import com.belbero.aok.ident.common.Update
import com.belbero.aok.ident.common.UserInfo
import com.belbero.aok.ident.network.Network
import com.belbero.aok.ident.network.NetworkImpl
import com.belbero.aok.ident.network.maintenance.MaintenanceResponse
import com.belbero.waas.Belbero
import com.belbero.waas.Environment
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.belbero.aok.ident.MainViewModel.AuthenticationState as Auth

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {

    /** Records what the view model asks of the SDK; replies are sent through [reply]. */
    internal class FakeWaas : Waas {
        val calls = mutableListOf<String>()
        override val messages = MutableSharedFlow<Message>(extraBufferCapacity = 8)
        override fun setEnvironment(environment: Environment) {}
        override fun setEnvironmentFrom(host: String) { calls += "env:$host" }
        override fun isInitialized() = true
        override fun authenticate(params: Belbero.AuthParams) { calls += "auth:${params.requestUrl}" }
        override fun checkSingleUserMode() { calls += "checkSingleUserMode" }
        override fun checkSession() { calls += "checkSession" }
        override fun change2FAPin() {}
        override fun checkBiometrics() {}
        override fun changeSecureDevice() {}
        override fun showUserActivity() {}
        override fun revokeTermsAndConditions() {}
        override fun deleteAccount() {}
        override fun logout() {}
        override fun clearMessages() {}
        override suspend fun getUserInfo() = UserInfo(null, null, null, null)
        override fun resetTAK() {}
    }

    private class MemoryStorage : KeyValueStorage {
        val values = mutableMapOf<String, String>()
        override fun getString(key: String) = values[key]
        override fun putString(key: String, value: String) { values[key] = value }
        override fun remove(key: String) { values.remove(key) }
    }

    private val waas = FakeWaas()
    private val storage = MemoryStorage()

    /** NetworkImpl's own rules; only the status server and the PAR endpoint are answered here. */
    private fun network(maintenance: String?) = object : Network by NetworkImpl() {
        override suspend fun maintenanceRequest() =
            MaintenanceResponse(maintenance ?: throw Exception("status.json unreachable"), null)
        override suspend fun makeParRequest(tenant: String) = "https://$tenant/oauth2/auth?request_uri=r"
    }

    private fun viewModel(maintenance: String? = "false") =
        MainViewModel(waas, network(maintenance), storage).also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun MainViewModel.reply(operation: String, success: Success? = null, errorCode: String? = null) {
        waas.messages.tryEmit(
            Message(
                operation, "trace", success,
                errorCode?.let { Error("t", "c", "title", "message", it) },
                Update("t", "s", null)
            )
        )
        idle()
    }

    @Test
    fun maintenanceShowsAndSdkRepliesAreIgnored() {
        val vm = viewModel(maintenance = "TRUE")
        assertTrue(vm.isMaintenanceMode.value)
        vm.reply("LOGOUT", Success("SUCCEEDED"))
        assertEquals(Auth.ONGOING_OPERATION, vm.state.value.authenticated)
    }

    @Test
    fun unreachableStatusStillFollowsTheSdk() {
        val vm = viewModel(maintenance = null)
        assertFalse(vm.isMaintenanceMode.value)
        vm.reply("CHECK_SINGLE_USER_MODE", Success("SUCCEEDED", singleUserMode = false))
        assertEquals(Auth.NO_USER_ACCOUNT, vm.state.value.authenticated)
    }

    @Test
    fun launcherStartWithStoredTenantChecksSingleUserMode() {
        storage.putString("TENANT", "app.bw.prod.example")
        val vm = viewModel()
        vm.onCreate(launchedDirectly = true)
        assertEquals(listOf("env:app.bw.prod.example", "checkSingleUserMode"), waas.calls)
    }

    @Test
    fun launcherStartWithoutTenantHasNoUserAccount() {
        val vm = viewModel()
        vm.onCreate(launchedDirectly = true)
        assertEquals(Auth.NO_USER_ACCOUNT, vm.state.value.authenticated)
    }

    @Test
    fun qrDeepLinkSignsInAtItsTenantAndStoresIt() {
        val vm = viewModel()
        vm.onCreate(launchedDirectly = false)
        vm.handleIntentUri("https://web.bayern.prod.example/oauth2/auth?request_uri=q")
        // transformUrl runs on Dispatchers.IO
        repeat(100) { if (waas.calls.isEmpty()) { Thread.sleep(20); idle() } }
        assertEquals(
            listOf("env:app.bayern.prod.example", "auth:https://app.bayern.prod.example/oauth2/auth?request_uri=q"),
            waas.calls
        )
        vm.reply("AUTH", Success("SUCCEEDED", redirectUrl = "https://client.example/cb?code=c"))
        assertEquals("app.bayern.prod.example", storage.getString("TENANT"))
        assertEquals(Auth.ONGOING_OPERATION, vm.state.value.authenticated)
        assertEquals("https://client.example/cb?code=c", vm.state.value.redirectUrl)
        vm.reply("SESSION_CHECK", Success("SUCCEEDED"))
        assertEquals(Auth.REDIRECT_REQUIRED, vm.state.value.authenticated)
    }

    @Test
    fun redirectWithErrorLogsOut() {
        val vm = viewModel()
        vm.reply("AUTH", Success("SUCCEEDED", redirectUrl = "https://client.example/cb?error=access_denied"))
        assertEquals(Auth.LOGGED_OUT, vm.state.value.authenticated)
    }

    @Test
    fun appCommandOpensSettingsAfterTheSessionCheck() {
        val vm = viewModel()
        vm.handleIntentUri("aokident://command?screen=settings")
        idle()
        assertEquals(listOf("checkSession"), waas.calls)
        vm.reply("SESSION_CHECK", Success("SUCCEEDED"))
        assertEquals(Auth.SUCCEEDED, vm.state.value.authenticated)
        assertEquals(AppCommand.OpenSettings, vm.state.value.appCommand)
    }

    @Test
    fun logoutLeadsToSeeYouLater() {
        val vm = viewModel()
        vm.reply("LOGOUT", Success("SUCCEEDED"))
        assertEquals(Auth.LOGGED_OUT, vm.state.value.authenticated)
    }

    @Test
    fun seeYouLaterRetrySignsInWithTheStoredTenant() {
        storage.putString("TENANT", "app.bw.prod.example")
        val vm = viewModel()
        vm.makeLoginRequest()
        idle()
        assertEquals(listOf("auth:https://app.bw.prod.example/oauth2/auth?request_uri=r"), waas.calls)
    }

    @Test
    fun cancelledSignInLogsOutAndBlockedAccountToo() {
        val vm = viewModel()
        vm.reply("AUTH", errorCode = "WAASAUTH001")
        assertEquals(Auth.LOGGED_OUT, vm.state.value.authenticated)
        vm.reply("DELETE_ACCOUNT", errorCode = "WAASGEN011")
        assertEquals(Auth.LOGGED_OUT, vm.state.value.authenticated)
    }

    @Test
    fun cancelledAccountDeletionGoesBackToTheSession() {
        val vm = viewModel()
        vm.reply("DELETE_ACCOUNT", errorCode = "WAASGEN001")
        assertEquals(listOf("checkSession"), waas.calls)
    }

    @Test
    fun unknownErrorFails() {
        val vm = viewModel()
        vm.reply("USER_ACTIVITIES", errorCode = "WAASX999")
        assertEquals(Auth.FAILED, vm.state.value.authenticated)
    }

    @Test
    fun completedAccountDeletionForgetsTheTenant() {
        storage.putString("TENANT", "app.bw.prod.example")
        val vm = viewModel()
        waas.messages.tryEmit(Message("DELETE_ACCOUNT", "t", Success("SUCCEEDED"), null, Update("t", "s", "Completed")))
        idle()
        assertEquals(Auth.NO_USER_ACCOUNT, vm.state.value.authenticated)
        assertEquals(null, storage.getString("TENANT"))
    }
}
