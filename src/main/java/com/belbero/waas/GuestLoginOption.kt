package com.belbero.waas

/**
 * Known options for guest login
 */
enum class GuestLoginOption {
    GUEST_EGK,
    UNKNOWN;

    /**
     * This empty companion lets mapping extensions such as from be declared on GuestLoginOption.
     */
    companion object
}
