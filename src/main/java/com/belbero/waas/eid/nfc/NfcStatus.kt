/*
 * Names the two NFC states, On and Off, with no further data.
 */
package com.belbero.waas.eid.nfc

enum class NfcStatus {
    On,
    Off
}
