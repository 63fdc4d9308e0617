package com.belbero.waas.utils.errorhandling

/** @suppress */
class Failure(val error: WaaSException) : WaaSResult<Nothing>
