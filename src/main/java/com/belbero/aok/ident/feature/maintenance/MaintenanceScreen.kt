/*
 * Renders a scrollable maintenance notice whose description changes with whether an end time is
 * known. It also offers a help link that opens in an external app and an OK button that navigates
 * on. A non-null Date is turned into text by passing Date.toString() through
 * formatDateBasedOnLocale, and the result is placed in the description wrapped by boldText. The
 * caller must supply a NavController whose graph contains the seeYouLaterScreen route.
 */
package com.belbero.aok.ident.feature.maintenance

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.belbero.aok.ident.R
import com.belbero.aok.ident.ui.util.ScrollableColumnModifier
import com.belbero.aok.ident.ui.util.BelberoPreview
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.info.HeaderType
import com.belbero.waas.ui.compose.components.info.HeaderBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24
import com.belbero.waas.ui.compose.components.utility.Spacer48
import com.belbero.waas.ui.compose.components.utility.boldText
import com.belbero.waas.ui.compose.components.utility.defineRequiredSizeInMaxWidth

import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

@Composable
fun MaintenanceScreen(date: Date?, navController: NavController) {
    val context = LocalContext.current
    Column(
        modifier = ScrollableColumnModifier()
            .padding(24.dp)
            .requiredSizeIn(maxWidth = defineRequiredSizeInMaxWidth()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer16()
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it.
        Image(painterResource(R.drawable.img_error), contentDescription = null)
        HeaderBelbero(
            text = stringResource(id = R.string.maintenance_title),
            modifier = Modifier.fillMaxWidth(),
            type = HeaderType.MARGIN_TOP_MEDIUM
        )
        Text(
            text = buildAnnotatedString {
                // With no end time, the sentence joins the start, indeterminate-duration and end
                // strings with single spaces.
                if (date == null) {
                    append(stringResource(id = R.string.maintenance_description_start))
                    append(' ')
                    append(stringResource(R.string.maintenance_description_duration_indeterminate))
                    append(' ')
                    append(stringResource(id = R.string.maintenance_description_end))
                } else {
                    // Uses the same start and end strings as the null branch. Only the middle
                    // differs, and it carries the formatted end time as a format argument of the
                    // determinate string.
                    append(stringResource(id = R.string.maintenance_description_start))
                    append(' ')
                    append(
                        boldText(
                            stringResource(
                                id = R.string.maintenance_description_duration_determinate,
                                remember(date) {
                                    // date.toString() writes the time in the device's default
                                    // zone, and formatDateBasedOnLocale parses that text back to
                                    // the same instant before formatting it.
                                    formatDateBasedOnLocale(date.toString())
                                }
                            )
                        )
                    )
                    append(' ')
                    append(stringResource(id = R.string.maintenance_description_end))
                }
            }
        )
        Spacer24()
        LinkBelbero(stringResource(R.string.help_line_link)) {
            // Uses the Context taken from LocalContext at the top of the composable to launch the
            // help page.
            openUrl(context, FAQ_LINK)
        }
        Spacer48()
        // The weighted spacer takes the column's leftover height, pushing the OK button below it
        // towards the bottom.
        Spacer(modifier = Modifier.weight(1f))
        FilledButtonBelbero(stringResource(R.string.okay_cta), Modifier.fillMaxWidth()) {
            // The route string must match a destination registered in the graph, or navigate
            // throws IllegalArgumentException.
            navController.navigate("seeYouLaterScreen")
        }
    }
}

private fun openUrl(context: Context, url: String) {
    val webpage: Uri = Uri.parse(url)
    // ACTION_VIEW lets the system pick an installed app that can display the parsed URI.
    val intent = Intent(Intent.ACTION_VIEW, webpage)
    context.startActivity(intent)
}

@Composable
@Preview
fun MaintenanceScreenPreview() {
    // A fixed sample end time, parsed with the device locale, makes the preview show the
    // determinate text branch.
    val endOfMaintenanceDate: Date? = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss", Locale.getDefault()
    ).parse("2024-12-17 23:59:00")
    BelberoPreview {
        MaintenanceScreen(endOfMaintenanceDate, rememberNavController())
    }
}

// Parses the output of Date.toString() and formats it for the device language.
fun formatDateBasedOnLocale(dateString: String): String {
    // Matches the English layout that Date.toString() produces: weekday, month, day, time, zone
    // abbreviation and year. Locale.ENGLISH keeps the names parsable whatever the device language
    // is.
    val inputFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH)
    // Throws ParseException when the text does not fit that pattern.
    val date = inputFormat.parse(dateString)
    // Converting to the device zone makes the printed hour match the user's clock.
    val zonedDateTime = ZonedDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())

    val currentLocale = Locale.getDefault()
    // Only the German language code selects the German pattern, and every other language falls
    // back to the US pattern.
    val outputFormatter = if (currentLocale.language == "de") {
        // A time of 23:59 comes out as "23:59 Uhr" after the full weekday, day and month name.
        DateTimeFormatter.ofPattern("EEEE dd. MMMM HH:mm 'Uhr'", Locale.GERMANY)
    } else {
        // The 12-hour clock with an AM/PM marker renders 23:59 as "11:59 PM".
        DateTimeFormatter.ofPattern("EEEE, MMMM dd, h:mm a", Locale.US)
    }

    return zonedDateTime.format(outputFormatter)
}

/**
 * Opened through openUrl when the help link is tapped.
 */
private const val FAQ_LINK = "https://www.health-insurer.example/pk/faq/"
