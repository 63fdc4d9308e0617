/*
 * Lists the two outcomes a user can choose: Cancel or Revoke.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.main

internal enum class UserChoice {
    Cancel,
    Revoke,
}
