/*
 * Exposes the enum's constants, defaults, name lookup, a prod check and host lookup to code that
 * works through the EnvironmentLoader interface.
 */
package com.belbero.waas.core.ti.aok

import com.belbero.waas.EnvironmentLoader

class EnvironmentLoaderImpl : EnvironmentLoader {
    override val prodDefault: com.belbero.waas.Environment = Environment.AOK_BAYERN_PU
    override val stagingDefault: com.belbero.waas.Environment = Environment.AOK_BAYERN_RU
    override val entries: List<com.belbero.waas.Environment> = Environment.entries
    override fun valueOf(type: String): com.belbero.waas.Environment = com.belbero.waas.core.ti.aok.Environment.valueOf(type)

    /**
     * Prod means exactly the eleven PU constants. The list is rebuilt on every call.
     */
    override fun isProdEnvironment(environment: com.belbero.waas.Environment): Boolean {
        val prodEnvs = listOf(
            Environment.AOK_BAYERN_PU, Environment.AOK_PLUS_PU, Environment.AOK_RPS_PU,
            Environment.AOK_SA_PU, Environment.AOK_RH_PU, Environment.AOK_NORDWEST_PU,
            Environment.AOK_NORDOST_PU, Environment.AOK_NIEDERSACHSEN_PU, Environment.AOK_HESSEN_PU,
            Environment.AOK_BREMEN_PU, Environment.AOK_BW_PU
        )
        return environment in prodEnvs
    }

    override fun getEnvironmentFrom(host: String): com.belbero.waas.Environment {
        // Takes the first constant in declaration order whose URL contains the host, so an empty
        // host matches AOK_BAYERN_PU. If nothing matches, it returns the prodDefault of the shared
        // Environment type, not this class's own property.
        return Environment.entries.firstOrNull { it.baseUrl.contains(host) } ?: com.belbero.waas.Environment.prodDefault
    }
}
