/*
 * Renders the home screen: a user header with name and email, a tappable health ID card, and links
 * that open web pages outside the app. HomeScreen reads the view model's state and hands it to
 * HomeContent, which takes a plain State value, so it can be drawn without a view model, as the
 * preview does. No navigation happens here; the settings action and the card only call the two
 * callbacks the caller passes in. While the state reports loading, shimmering boxes take the place
 * of the name and email.
 */
package com.belbero.aok.ident.feature.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belbero.aok.ident.R
import com.belbero.aok.ident.ui.util.BelberoPreview
import com.belbero.aok.ident.ui.util.shimmerBackground
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.navigation.CenterAlignedTopAppBarAction
import com.belbero.waas.ui.compose.components.navigation.CenterAlignedTopAppBarBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer12
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer20
import com.belbero.waas.ui.compose.components.utility.Spacer24
import com.belbero.waas.ui.compose.components.utility.Spacer4
import com.belbero.waas.ui.compose.components.utility.Spacer40
import com.belbero.waas.ui.compose.components.utility.clickable
import com.belbero.waas.ui.compose.components.utility.defineRequiredSizeInMaxWidth

/**
 * The FAQ address is used only in this file, so it is private; the three legal addresses are
 * internal so other code in the module can open the same pages.
 */
private const val FAQ_LINK = "https://www.insurer.example/pk/faq/"
internal const val DATA_PRIVACY_LINK =
    "https://static-content.ident.example/legal-info/datenschutzerklaerung.html"
internal const val TOS_LINK = "https://static-content.ident.example/legal-info/nutzungshinweise.html"
internal const val IMPRINT_LINK = "https://static-content.ident.example/legal-info/impressum.html"

/**
 * collectAsState subscribes to the view model's state while this is in composition, and each new
 * value recomposes HomeContent with it.
 */
@Composable
internal fun HomeScreen(
    homeViewModel: HomeViewModel,
    onNavigateToSettings: () -> Unit,
    onNavigateToHealthId: () -> Unit,
) {
    val viewState by homeViewModel.state.collectAsState()
    HomeContent(viewState, onNavigateToSettings, onNavigateToHealthId)
}

/**
 * The opt-in is required by FlowRow, which holds the legal links below.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun HomeContent(
    viewState: HomeViewModel.State,
    onNavigateToSettings: () -> Unit,
    onNavigateToHealthId: () -> Unit,
) {
    // Read once per composition so the link click lambdas can start activities from it.
    val context = LocalContext.current

    // Opens the given address in an external viewer
    fun Context.openUrl(urlText: String) {
        // Every call in this file passes one of the four link constants, and the system chooses
        // which installed app handles the view intent.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlText))
        startActivity(intent)
    }

    // The top bar's settings icon calls onNavigateToSettings directly, and contentPadding keeps
    // the column clear of that bar. Because verticalScroll comes before the padding modifiers, the
    // padding is part of the scrolled content. requiredSizeIn caps the column at the width that
    // defineRequiredSizeInMaxWidth returns.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBarBelbero(
                title = stringResource(R.string.home_topbar_title),
                action = CenterAlignedTopAppBarAction(
                    onActionClick = onNavigateToSettings,
                    actionIcon = Icons.Filled.Settings,
                    actionContentDescription = stringResource(R.string.home_topbar_action_settings_description)
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.surface,
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(contentPadding)
                .padding(horizontal = 24.dp)
                .requiredSizeIn(maxWidth = defineRequiredSizeInMaxWidth()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer20()
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                painter = painterResource(R.drawable.ic_profile),
                contentDescription = null,
            )
            Spacer12()
            // While loading, a 150 by 24 dp shimmer box holds the place where the name will
            // appear. After loading, a null name falls back to a resource string: State(name =
            // null, loading = false) renders home_name_not_available.
            if (viewState.loading) {
                Box(
                    modifier = Modifier
                        .height(24.dp)
                        .width(150.dp)
                        .shimmerBackground(),
                )
            } else {
                Text(
                    text = viewState.name ?: stringResource(R.string.home_name_not_available),
                    fontWeight = FontWeight.W600,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            Spacer4()
            // The email follows the same pattern. Its box is wider and lower, at 200 by 16 dp, and
            // it has its own fallback string for a null email.
            if (viewState.loading) {
                Box(
                    modifier = Modifier
                        .height(16.dp)
                        .width(200.dp)
                        .shimmerBackground(),
                )
            } else {
                Text(
                    text = viewState.email ?: stringResource(R.string.home_email_not_available),
                    fontWeight = FontWeight.W400,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Spacer40()
            // The whole card is the tap target for onNavigateToHealthId. Its container color is
            // set to the surface color, so only the 4 dp elevation sets it apart from the
            // background.
            Card(
                modifier = Modifier.clickable(onClick = onNavigateToHealthId),
                shape = MaterialTheme.shapes.medium,
                colors = CardDefaults.cardColors()
                    .copy(containerColor = MaterialTheme.colorScheme.surface),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
                content = { HealthSection() },
            )
            Spacer24()
            // The FAQ link sits alone in a full-width row arranged from the start. This keeps it
            // left-aligned, even though the column centers its other children.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                LinkBelbero(
                    label = stringResource(R.string.home_button_faq),
                    onClick = { context.openUrl(FAQ_LINK) },
                )
            }
            Spacer(modifier = Modifier.weight(1F))
            // FlowRow wraps the three legal links onto more lines when they do not fit side by
            // side, and centers each line. Spacer16 separates the links.
            FlowRow(horizontalArrangement = Arrangement.Center) {
                LinkBelbero(
                    label = stringResource(R.string.home_button_data_privacy),
                    onClick = { context.openUrl(DATA_PRIVACY_LINK) },
                )
                Spacer16()
                LinkBelbero(
                    label = stringResource(R.string.home_button_tos),
                    onClick = { context.openUrl(TOS_LINK) },
                )
                Spacer16()
                LinkBelbero(
                    label = stringResource(R.string.home_button_imprint),
                    onClick = { context.openUrl(IMPRINT_LINK) },
                )
            }
            Spacer24()
            // The logo is decorative, and its null contentDescription keeps it out of
            // accessibility output.
            Image(
                painter = painterResource(R.drawable.img_aok_logo),
                contentDescription = null,
            )
            Spacer24()
        }
    }
}

/**
 * The health ID card's content. The card around it takes the clicks.
 */
@Composable
private fun HealthSection() {
    // The title has a weight, so it fills the space between the two icons and pushes the chevron
    // to the end of the row. Its horizontal padding keeps it 16 dp away from each icon.
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painter = painterResource(R.drawable.ic_home_egk), contentDescription = null)
        Text(
            text = stringResource(R.string.home_egk_title),
            modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
            fontWeight = FontWeight.W600,
            style = MaterialTheme.typography.titleMedium,
        )
        Icon(painter = painterResource(R.drawable.ic_navigate_next), contentDescription = null)
    }
}

/**
 * Renders HomeContent with a fixed, already loaded state, so the real texts show instead of
 * shimmer boxes. Both navigation callbacks do nothing.
 */
@Composable
private fun HomeContentPreview() {
    BelberoPreview {
        HomeContent(viewState = HomeViewModel.State(name = "Max Mustermann", email = "max.mustermann@mail.example", loading = false),
            onNavigateToSettings = {},
            onNavigateToHealthId = {},
        )
    }
}
