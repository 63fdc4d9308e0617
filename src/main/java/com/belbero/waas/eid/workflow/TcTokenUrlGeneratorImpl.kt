/*
 * Builds a query URL from eidUrl. The query carries a fixed response_type and acr_values, the
 * given client_id and redirect_uri, and a scope made of the names in scopeList joined with "+".
 * The raw string template is then collapsed into one line by stripping all whitespace.
 */
package com.belbero.waas.eid.workflow

internal class TcTokenUrlGeneratorImpl(
    private val clientId: String,
    private val eidUrl: String,
    private val eidRedirectUrl: String
) : TcTokenUrlGenerator {

    /**
     * The order of this list is the order of the names in the scope value, for example
     * "FamilyNames+GivenNames+...+DateOfExpiry".
     */
    private val scopeList = arrayListOf(
        "FamilyNames",
        "GivenNames",
        "DateOfBirth",
        "PlaceOfResidence",
        "BirthName",
        "Nationality",
        "AcademicTitle",
        "IssuingState",
        "RestrictedID",
        "PlaceOfBirth",
        "DocumentType",
        "DateOfExpiry"
    )

    override fun generate(): String {
        val uri = """
        $eidUrl
        ?response_type=code
        &client_id=$clientId
        &acr_values=integrated
        &redirect_uri=$eidRedirectUrl
        &scope=${scopeList.joinToString(separator = "+")}   
        """.trimIndent()
        // trimIndent keeps a line break before each parameter. Removing these and every other
        // whitespace character yields eidUrl?response_type=code&client_id=... as one string. Any
        // whitespace inside clientId, eidUrl or eidRedirectUrl is removed too.
        return uri.replace("\n", "").replace("[\\s]".toRegex(), "")
    }
}
