/*
 * Renders the screen shown when the device is not secure: a header with image and title, two
 * explanatory texts, an optional block naming the current security device, and a full-width
 * confirm button. Back and confirm taps go straight to the two callbacks the caller supplies, and
 * the screen holds no state of its own.
 */
package com.belbero.waas.core.ti.aok.settings.device

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24
import com.belbero.waas.ui.compose.components.utility.Spacer8

/**
 * Sample render with a non-null device name, so the optional device block appears.
 */
@Composable
private fun DeviceInfoUnsecureScreenPreview() {
  AOKPreview {
    DeviceInfoUnsecureScreen(
      currentSecurityDevice = "Google Pixel 6 pro",
      onBackClick = {},
      onConfirmClick = {}
    )
  }
}

/**
 * All input comes from the parameters; a null currentSecurityDevice leaves out the third text and
 * the device row, so only the two info texts sit above the button.
 */
@Composable
fun DeviceInfoUnsecureScreen(
  currentSecurityDevice: String?,
  onBackClick: () -> Unit,
  onConfirmClick: () -> Unit
) {
  ColumnWithHeader(
    appBar = { TopAppBarBelbero(onBackClick = onBackClick) },
    headerImage = R.drawable.img_security_device,
    headerText = R.string.switch_device_title_unsecure,
    bodyContent = {
      Text(stringResource(R.string.switch_device_info1_unsecure))
      Spacer16()
      Text(stringResource(R.string.switch_device_info2_unsecure))
      if (currentSecurityDevice != null) {
        // The spacer is inside the null check, so no trailing gap is left when the device block is
        // omitted.
        Spacer16()
        Text(stringResource(R.string.switch_device_info3_unsecure))
        Spacer24()
        Row(
          modifier = Modifier.padding(horizontal = 12.dp),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically
        ) {
          // Decorative icon, so contentDescription is null and accessibility services skip it.
          Image(
            painter = painterResource(R.drawable.ic_id_pin),
            contentDescription = null,
          )
          Spacer8()
          // Inside the null check, Kotlin smart-casts the name to String, and it is shown exactly
          // as passed.
          Text(
            text = currentSecurityDevice,
            fontWeight = FontWeight.Bold
          )
        }
      }
    },
    bottomContent = {
      FilledButtonBelbero(
        text = stringResource(R.string.switch_device_btn_unsecure),
        modifier = Modifier.fillMaxWidth(),
        onClick = onConfirmClick,
      )
    }
  )
}
