package com.belbero.waas.egk.data

import com.squareup.moshi.JsonClass

/**
 * Data payload from eGK
 *
 * @property personalInsuranceDataXml personal insurance data as XML
 * @property generalInsuranceDataXml   general insurance data as XML
 * */
@JsonClass(generateAdapter = true)
public data class EgkData(
    val personalInsuranceDataXml: String,
    val generalInsuranceDataXml: String,
    val iccsn: String,
)
