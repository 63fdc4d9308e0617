/*
 * Names the access rights that can appear in an access-rights exchange. Each constant's @Json name
 * is identical to its constant name, so the JSON strings and Kotlin names line up one to one.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AccessRights {
    @Json(name = "Address")
    Address,
    @Json(name = "BirthName")
    BirthName,
    @Json(name = "FamilyName")
    FamilyName,
    @Json(name = "GivenNames")
    GivenNames,
    @Json(name = "PlaceOfBirth")
    PlaceOfBirth,
    @Json(name = "DateOfBirth")
    DateOfBirth,
    @Json(name = "DoctoralDegree")
    DoctoralDegree,
    @Json(name = "ArtisticName")
    ArtisticName,
    @Json(name = "Pseudonym")
    Pseudonym,
    @Json(name = "ValidUntil")
    ValidUntil,
    @Json(name = "Nationality")
    Nationality,
    @Json(name = "IssuingCountry")
    IssuingCountry,
    @Json(name = "DocumentType")
    DocumentType,
    @Json(name = "ResidencePermitI")
    ResidencePermitI,
    @Json(name = "ResidencePermitII")
    ResidencePermitII,
    @Json(name = "CommunityID")
    CommunityID,
    @Json(name = "AddressVerification")
    AddressVerification,
    @Json(name = "AgeVerification")
    AgeVerification,
    @Json(name = "WriteAddress")
    WriteAddress,
    @Json(name = "WriteCommunityID")
    WriteCommunityID,
    @Json(name = "WriteResidencePermitI")
    WriteResidencePermitI,
    @Json(name = "WriteResidencePermitII")
    WriteResidencePermitII,
    @Json(name = "CanAllowed")
    CanAllowed,
    @Json(name = "PinManagement")
    PinManagement
}
