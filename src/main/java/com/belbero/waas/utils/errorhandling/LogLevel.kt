package com.belbero.waas.utils.errorhandling

import com.squareup.moshi.JsonClass

/** Level of a message sent to the remote log; written to JSON by its name. */
@JsonClass(generateAdapter = false)
enum class LogLevel {
	INFO,
	WARN,
	ERROR
}
