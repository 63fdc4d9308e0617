/*
 * Builds three list items from drawable and string resources and renders them with
 * IdentMethodSelectorScreen, passing callbacks that do nothing.
 */
package com.belbero.waas.core.ti.aok.identselector

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.ui.compose.components.utility.Icon
import com.belbero.waas.ui.compose.model.ListItemState

// Sample content showing the selector with the eID, eGK and postal identification methods.
val identMethodSelectorScreenPreview: @Composable () -> Unit = @Composable {
  // stringResource must be called inside a composable, so the items are built here rather than at
  // file level.
  val items: List<ListItemState.Default> =
    listOf(
      ListItemState.Default(
        leadingIcon = Icon.Resource(R.drawable.ic_eid),
        header = stringResource(id = R.string.ident_method_eid_title),
        description = stringResource(id = R.string.ident_method_eid_desc),
      ),
      ListItemState.Default(
        leadingIcon = Icon.Resource(R.drawable.ic_egk),
        header = stringResource(id = R.string.ident_method_egk_title),
        description = stringResource(id = R.string.ident_method_egk_desc),
      ),
      ListItemState.Default(
        leadingIcon = Icon.Resource(R.drawable.ic_postident),
        header = stringResource(id = R.string.ident_method_by_post_title),
        description = stringResource(id = R.string.ident_method_by_post_desc),
      ),
    )
  // Both callbacks ignore their input, so tapping a row or back has no effect in this sample.
  IdentMethodSelectorScreen(
    identMethods = items,
    onItemClicked = { _ -> },
    onBackClicked = {},
  )
}
