package com.belbero.waas.config

import com.belbero.waas.Environment
import com.belbero.waas.utils.restapi.InternalEnvironment

/*
 * This is the implementation of Interface InternalEnvironment
 */
internal class InternalEnvironmentImpl(val environment: Environment? = null) : InternalEnvironment by InternalEnvironment.updateBaseUrl(environment?.baseUrl)
