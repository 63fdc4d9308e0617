/*
 * Maps a LoginResult onto WaaSResult. A non-blank email becomes Success. A blank email such as " "
 * and a cancelled screen both become Failure with EmailIsNotProvided.
 */
@file:JvmName("LoginScreenLauncherKt")

package com.belbero.waas.login

import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSResult

internal fun LoginResult.toWaaSResult(): WaaSResult<String> =
    when (this) {
        is LoginResult.Success -> if (email.isNotBlank()) {
            Success(email)
        } else {
            Failure(UserException.Login.EmailIsNotProvided)
        }

        is LoginResult.Cancelled -> Failure(UserException.Login.EmailIsNotProvided)
    }
