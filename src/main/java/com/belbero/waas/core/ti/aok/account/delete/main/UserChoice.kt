/*
 * The two results the delete warning dialog can resume with.
 */
package com.belbero.waas.core.ti.aok.account.delete.main

enum class UserChoice {
    Cancel, Confirm,
}
