/*
 * Result of the block-account warning: Cancel backs off, Confirm goes ahead with blocking.
 */
package com.belbero.waas.core.ti.aok.account.block.main

enum class UserChoice {
    Cancel,
    Confirm
}
