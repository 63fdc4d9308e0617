/*
 * Names two error cases, each carrying its code string in code.
 */
package com.belbero.waas.eid.workflow

enum class AusweisErrorCodes(val code: String) {
    PIN_ACTIVATION_REQUIRED_ERROR_CODE("Establish_Pace_Channel_No_Active_Pin"),
    EID_CARD_IN_ACTIVE("Connect_Card_Eid_Inactive")
}
