package com.belbero.waas.core.ti.aok.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belbero.waas.core.ti.aok.R

object ComposableSingletons {
    object ErrorScreenKt {
        internal val `lambda$602241305`: @Composable () -> Unit =
            {
                IdentComplexFailureScreen(
                    title = R.string.ident_failed_eid_1,
                    message = R.string.ident_failed_eid_2,
                    onRetryClicked = {},
                    onBackClicked = {},
                )
            }

        internal val `lambda$-1492282527`: @Composable () -> Unit =
            {
                IdentInProgressScreen(
                    progressDescription = R.string.ident_in_progress_postident,
                    onBackClicked = {},
                )
            }

        internal val `lambda$-1385627109`: @Composable () -> Unit =
            {
                ErrorScreen(
                    message = R.string.delete_account_error_msg,
                    buttonText = R.string.delete_account_error_retry,
                    onButtonClicked = {},
                    onImprintClicked = {},
                )
            }

        internal val `lambda$1898768407`: @Composable () -> Unit =
            {
                IdentBasicFailureScreen(
                    title = R.string.ident_failed_egk_1,
                    message = R.string.ident_failed_egk_2,
                    buttonText = R.string.ident_action_choose_another_method,
                    onBackClicked = {},
                )
            }
    }

    object IntroScreenKt {
        @Suppress("ktlint:standard:property-naming")
        internal val `lambda$86309375`: @Composable () -> Unit =
            {
                IntroScreen(
                    title = R.string.postident_intro_title,
                    htmlDescription = R.string.postident_intro_description,
                    htmlSupportLink = R.string.postident_intro_support_link,
                    openEid =
                        true,
                    illustrationTopRes = R.drawable.ic_eid,
                    titleTop =
                        stringResource(
                            R.string.postident_intro_list_eid,
                        ),
                    illustrationBottomRes = R.drawable.ic_postident_coupon,
                    titleBottom =
                        stringResource(
                            R.string.postident_intro_list_coupon,
                        ),
                    onPrimaryClicked = {},
                    onBackClicked = {},
                    onOpenWebViewClicked = {},
                )
            }
    }

    object SuccessScreenKt {
        internal val `lambda$-87765997`: @Composable () -> Unit =
            {
                SuccessScreen(
                    htmlCardInfo = R.array.terms_and_conditions_revoke_success,
                    buttonText =
                        stringResource(
                            R.string.terms_and_conditions_revoke_success_cta,
                        ),
                    onContinueClicked = {},
                )
            }

        internal val `lambda$-735535159`: @Composable () -> Unit =
            {
                SuccessScreen(
                    headerImageRes = R.drawable.img_ident_success,
                    htmlCardInfo = R.array.result_success_ident,
                    onContinueClicked = {},
                )
            }
    }
}
