package com.belbero.waas.utils.errorhandling

import com.squareup.moshi.JsonClass

/** Defines error classes of exception raised by the WAAS SDK */
@JsonClass(generateAdapter = false)
enum class ErrorClass {
	/** Technical problem of the WAAS SDK or backend */
	TECHNICAL_ERROR,
	/** API errors as response from the WAAS service in backend */
	API_ERROR,
	/** Connection problem to the WAAS servers or with the network in general */
	CONNECTION_ERROR,
	/** Error that requires steps from the user */
	USER_ERROR,
	/** @suppress */
	SECURITY_ERROR
}
