package com.belbero.waas.eid

/**
 * Defines what NFC reader type should be used
 */
enum class EidCardType {
    /**
     * Simulated card reader.
     */
    SIMULATOR,

    /**
     * The real NFC reader of the device's hardware.
     */
    NFC
}
