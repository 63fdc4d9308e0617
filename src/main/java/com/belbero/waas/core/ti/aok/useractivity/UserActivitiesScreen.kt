/*
 * Renders a full-screen list of user activities below a top bar whose back button calls
 * onBackPress. The caller supplies the rows, the back and show-more callbacks, and two state
 * holders. isEmpty shows an explanatory message, and isShowMore shows a button that asks the
 * caller to load more. Because the list reads these states' values, the screen recomposes when the
 * caller changes them.
 */
package com.belbero.waas.core.ti.aok.useractivity

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKHeader
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero
import com.belbero.waas.ui.compose.components.utility.defineRequiredSizeInMaxWidth
import com.belbero.waas.ui.compose.theme.dimens
import com.belbero.waas.utils.compose.testTagAndId

/**
 * The preview passes no rows and sets isEmpty to true, so only the header and the empty-list
 * message appear.
 */
@Preview
@Composable
private fun UserActivitiesScreenPreview() {
    AOKPreview { UserActivitiesScreen(emptyList(), {}, {}, isEmpty = mutableStateOf(true)) }
}

/**
 * isEmpty is read apart from viewModelList, so an empty list with isEmpty false shows only the
 * header. Each default is a new, unremembered state holding false, so the message and button stay
 * hidden unless the caller passes its own state.
 */
@Composable
internal fun UserActivitiesScreen(
    viewModelList: List<UserActivityViewModel>,
    onBackPress: () -> Unit,
    showMore: () -> Unit,
    isEmpty: MutableState<Boolean> = mutableStateOf(false),
    isShowMore: MutableState<Boolean> = mutableStateOf(false)
) {
    // innerPadding keeps the list below the top bar, and defineRequiredSizeInMaxWidth supplies the
    // width limit.
    Scaffold(modifier = Modifier.fillMaxSize(), topBar = { TopAppBarBelbero(onBackClick = onBackPress) }, containerColor = MaterialTheme.colorScheme.surface) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .requiredSizeIn(maxWidth = defineRequiredSizeInMaxWidth()),
            contentPadding = PaddingValues(bottom = dimens.extraLarge)
        ) {
            item {
                AOKHeader(title = R.string.user_activity_title)
            }
            // This slot is always in the list and is simply blank when isEmpty is false.
            item {
                if (isEmpty.value) {
                    Text(
                        text = stringResource(R.string.user_activity_empty_list),
                        modifier = Modifier.padding(start = dimens.xxxLarge, end = dimens.xxxLarge, bottom = dimens.xxxLarge),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
            // animateItem lets rows animate when viewModelList changes between compositions.
            items(viewModelList) { viewModel ->
                UserActivityItem(
                    viewModel = viewModel,
                    modifier = Modifier.animateItem()
                )
            }
            // The button is the last item, so it comes into view only after scrolling past every
            // row. A tap just calls showMore.
            item {
                if (isShowMore.value)
                    OutlinedButtonBelbero(
                        stringResource(R.string.user_activity_show_more),
                        Modifier
                            .fillMaxWidth()
                            .padding(start = dimens.xxxLarge, top = dimens.extraLarge, end = dimens.xxxLarge)
                            .testTagAndId("outlinedButton")
                    ) { showMore() }
            }
        }
    }
}
