package com.belbero.waas.eid.ui

/**
 * A handler returns this to decide how a failed step continues.
 */
enum class FailureActions {
    /**
     * Use this constant to retry the current failing action.
     */
    Retry,

    /**
     * Use this constant to cancel the current flow/action/operation.
     */
    Cancel,
}
