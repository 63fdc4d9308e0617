/*
 * Hosts the app's whole UI in one activity and picks each screen from view-model state flows.
 * onCreate sets the theme and the Compose content. MaintenanceOrMainScreen then shows a loader, a
 * small maintenance navigation graph, or MainScreen, which switches on the authentication state.
 * Deep links from the launch intent or from onNewIntent hand their data URI to the view model, and
 * onResume is forwarded to it as well. The view model is built by a factory on first access, so
 * its dependencies are created only at that point.
 */
package com.belbero.aok.ident

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.firebase.messaging.FirebaseMessaging
import com.belbero.aok.ident.feature.error.GenericErrorScreen
import com.belbero.aok.ident.feature.loading.LoadingScreen
import com.belbero.aok.ident.feature.maintenance.MaintenanceScreen
import com.belbero.aok.ident.feature.navigation.Destination
import com.belbero.aok.ident.feature.navigation.LoggedInNavigationHost
import com.belbero.aok.ident.feature.nouseraccount.NoUserAccountScreen
import com.belbero.aok.ident.feature.seeyoulater.SeeYouLaterScreen
import com.belbero.aok.ident.network.NetworkImpl
import com.belbero.waas.core.ti.aok.ui.theme.aokThemeResources
import com.belbero.waas.ui.compose.ComponentsInitializer
import com.belbero.waas.ui.compose.theme.BelberoTheme
import timber.log.Timber

internal class MainActivity : ComponentActivity() {

    /**
     * Resolved lazily from the application and shared by the view-model factory and the logged-in
     * navigation host, so both get the same instance.
     */
    private val waas by lazy { AokApplication.getWaasInstance(application) }
    /**
     * viewModels keeps one instance across configuration changes, and the factory lambda runs only
     * when no view model exists yet.
     */
    internal val mainViewModel: MainViewModel by viewModels {
        MainViewModelFactory(
            waas = waas,
            network = NetworkImpl(),
            keyValueStorage = KeyValueStorageImpl(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // True only for a launcher-style start; any other action, or a null intent, is later
        // treated as a possible deep link.
        val launchedDirectly = intent?.action == Intent.ACTION_MAIN

        // Runs before setContent so the component theme resources exist before anything is drawn.
        ComponentsInitializer.init(aokThemeResources)

        enableEdgeToEdge()
        setContent {
            // The theme gets a fixed false here rather than a value read from the system setting.
            BelberoTheme(false) {
                Surface {
                    MaintenanceOrMainScreen(launchedDirectly)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Timber.i("[Acme ID] MainActivity received onConfigurationChanged event: $newConfig")
    }

    override fun onStop() {
        super.onStop()
        Timber.i("[Acme ID] MainActivity onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.i("[Acme ID] MainActivity onDestroy")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.i("[Acme ID] MainActivity onNewIntent: $intent")
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        Timber.i("[Acme ID] Handling intent: $intent")
        // An intent without a data URI stops here; otherwise the URI goes on as a string.
        val uri = intent?.data?.toString() ?: return
        mainViewModel.handleIntentUri(uri)
    }

    override fun onResume() {
        super.onResume()
        // Forwarded every time the activity returns to the foreground, not only after creation.
        mainViewModel.onResume()
    }

    /**
     * Keeps the last toast so that a new message cancels and replaces it instead of queueing
     * behind it.
     */
    private var toast: Toast? = null
    private fun showToast(message: String) {
        toast?.cancel()
        toast = Toast.makeText(this, message, Toast.LENGTH_LONG)
            .also { it.show() }
    }

    /**
     * Returns true only when a view intent was started; a null or blank URL, or no app able to
     * handle it, gives false so the caller can fall back.
     */
    private fun openUrl(url: String?): Boolean {
        Timber.e("[Acme ID] received a redirection request for $url")
        if (url.isNullOrBlank()) {
            Timber.e("[Acme ID] couldn't open empty url")
            return false
        }

        try {
            // Uri.parse does no validation, so a malformed string only fails here as
            // ActivityNotFoundException when no handler matches.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            Timber.e("[Acme ID] launching view intent")
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e("[Acme ID] ActivityNotFoundException to handle redirect for: $url")
            return false
        }
        return true
    }

    @Composable
    fun MainScreen() {
        val navController = rememberNavController()
        // Use collectAsState to observe StateFlow changes from MainViewModel
        val state by mainViewModel.state.collectAsState()

        // Each authentication state maps to exactly one screen.
        when (state.authenticated) {
            MainViewModel.AuthenticationState.ONGOING_OPERATION -> {
                LoadingScreen()
            }

            MainViewModel.AuthenticationState.SUCCEEDED -> {
                LoggedInNavigationHost(navController, waas)
                // The effect is keyed on the command itself, so a command that stays in state runs
                // once, and only a new command value runs it again.
                if (state.appCommand != null) {
                    LaunchedEffect(state.appCommand) {
                        if (AppCommand.OpenSettings == state.appCommand) {
                            navController.navigate(Destination.Settings)
                        } else {
                            Timber.i("[Acme ID] unknown appCommand received ${state.appCommand}.")
                        }
                    }
                }
            }

            MainViewModel.AuthenticationState.FAILED -> {
                // The error screen's only action closes the activity.
                GenericErrorScreen { finish() }
            }

            MainViewModel.AuthenticationState.LOGGED_OUT -> {
                // Login here asks the view model for a new login request instead of navigating.
                SeeYouLaterScreen(
                    onLoginClick = { mainViewModel.makeLoginRequest() },
                    onRestTAKClick = { mainViewModel.resetTAK() })
            }

            MainViewModel.AuthenticationState.NO_USER_ACCOUNT -> {
                NoUserAccountScreen(
                    onHealthIdInfoClick = { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.insurer.example/pk/versichertenservice/gesundheits-id-app-mein-leben/"))) },
                    onOpenAMLClick = { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=de.aok.digen"))) }
                )
            }

            MainViewModel.AuthenticationState.REDIRECT_REQUIRED -> {
                // Keyed on the URL, so the external app opens once for each distinct redirect URL
                // and not on every recomposition; if nothing can open it, the activity acts as if
                // back was pressed.
                LaunchedEffect(state.redirectUrl) {
                    val opened = openUrl(state.redirectUrl)
                    if (!opened) {
                        Timber.e("[Acme ID] failed to open redirect url: ${state.redirectUrl}. Navigating back.")
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
        }
    }

    @Composable
    fun MaintenanceOrMainScreen(launchedDirectly: Boolean) {
        // isLoading takes precedence over maintenance, and maintenance takes precedence over the
        // authentication screens.
        val isMaintenanceModeActive = mainViewModel.isMaintenanceMode.collectAsState().value
        val endOfMaintenance = mainViewModel.endOfMaintenance.collectAsState().value
        val isLoading = mainViewModel.isLoading.collectAsState().value

        if (isLoading) {
            LoadingScreen()
        } else {
            if (isMaintenanceModeActive) {
                // This controller serves only the maintenance graph; the maintenance screen
                // receives it to move to the see-you-later route, where login rechecks the
                // maintenance status instead of starting a login.
                val navController = rememberNavController()
                NavHost(
                    navController = navController,
                    startDestination = "maintenanceScreen"
                ) {
                    composable("maintenanceScreen") {
                        MaintenanceScreen(endOfMaintenance, navController)
                    }
                    composable("seeYouLaterScreen") {
                        SeeYouLaterScreen(
                            onLoginClick = { mainViewModel.checkMaintenanceStatus() },
                            onRestTAKClick = { mainViewModel.resetTAK() })
                    }
                }
            } else {
                MainScreen()

                // Keyed on Unit, so the messaging token is requested once each time this branch
                // enters composition; only success is logged, never the token itself.
                LaunchedEffect(Unit) {
                    val token = FirebaseMessaging.getInstance().token
                    token.addOnSuccessListener { _ ->
                        Timber.i("[Acme ID] FCM Token received")
                    }
                }

                // The view model's onCreate runs first, and the launch intent's URI is handled
                // only for non-direct starts; later intents arrive through onNewIntent.
                LaunchedEffect(launchedDirectly, intent) {
                    mainViewModel.onCreate(launchedDirectly)
                    // Handle potential initial deep link intent
                    if (!launchedDirectly) {
                        handleIntent(this@MainActivity.intent)
                    }
                }
            }
        }
    }
}
