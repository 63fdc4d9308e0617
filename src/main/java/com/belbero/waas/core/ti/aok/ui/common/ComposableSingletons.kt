/*
 * Holds ready-made composable lambdas that each render one screen with fixed string, array and
 * drawable resources and empty click handlers. Nested objects group the lambdas by the screen they
 * render. Each lambda is a val on an object, so it is built once and the same instance is returned
 * on every access. The lambdas read resources only when they are invoked, so they can only be
 * called from composable code.
 */
package com.belbero.waas.core.ti.aok.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belbero.waas.core.ti.aok.R

object ComposableSingletonsCommon {
    object ErrorScreenKt {
        /**
         * Description and hint go in as raw R.string ids, unlike the IntroScreen list texts below,
         * which are resolved with stringResource first.
         */
        internal val identComplexFailurePreview: @Composable () -> Unit =
            {
                IdentComplexFailureScreen(
                    descriptionText = R.string.ident_failed_eid_1,
                    hintText = R.string.ident_failed_eid_2,
                    onLinkClick = {},
                    onCancelButtonClick = {},
                )
            }

        internal val identInProgressPreview: @Composable () -> Unit =
            {
                IdentInProgressScreen(
                    descriptionText = R.string.ident_in_progress_postident,
                    onCancelButtonClick = {},
                )
            }

        internal val errorScreenPreview: @Composable () -> Unit =
            {
                ErrorScreen(
                    descriptionText = R.string.delete_account_error_msg,
                    retryText = R.string.delete_account_error_retry,
                    onRetryButtonClick = {},
                    onCancelButtonClick = {},
                )
            }

        internal val identBasicFailurePreview: @Composable () -> Unit =
            {
                IdentBasicFailureScreen(
                    descriptionText = R.string.ident_failed_egk_1,
                    hintText = R.string.ident_failed_egk_2,
                    cancelText = R.string.ident_action_choose_another_method,
                    onCancelButtonClick = {},
                )
            }
    }

    object IntroScreenKt {
        internal val introScreenPreview: @Composable () -> Unit =
            {
                IntroScreen(
                    titleText = R.string.postident_intro_title,
                    descriptionText = R.string.postident_intro_description,
                    linkText = R.string.postident_intro_support_link,
                    linkExternal =
                        true,
                    identIconOne = R.drawable.ic_eid,
                    identTextOne =
                        stringResource(
                            R.string.postident_intro_list_eid,
                        ),
                    identIconTwo = R.drawable.ic_postident_coupon,
                    identTextTwo =
                        stringResource(
                            R.string.postident_intro_list_coupon,
                        ),
                    onHelpClick = {},
                    onContinueButtonClick = {},
                    onCancelButtonClick = {},
                )
            }
    }

    object SuccessScreenKt {
        internal val termsRevokedSuccessPreview: @Composable () -> Unit =
            {
                SuccessScreen(
                    successTextRes = R.array.terms_and_conditions_revoke_success,
                    buttonText =
                        stringResource(
                            R.string.terms_and_conditions_revoke_success_cta,
                        ),
                    onContinueClick = {},
                )
            }

        /**
         * Sets iconRes and leaves out buttonText, so SuccessScreen's default for buttonText
         * applies. termsRevokedSuccessPreview does the reverse and relies on the iconRes default.
         */
        internal val identSuccessPreview: @Composable () -> Unit =
            {
                SuccessScreen(
                    iconRes = R.drawable.img_ident_success,
                    successTextRes = R.array.result_success_ident,
                    onContinueClick = {},
                )
            }
    }
}
