package com.belbero.waas

/**
 * A loader interface for default environments
 */
public interface EnvironmentLoader {

    /**
     * Default production Environment that should be used for most production use-cases
     */
    val prodDefault: Environment

    /**
     * Default staging Environment that should be used for most staging/test use-cases
     */
    val stagingDefault: Environment

    /**
     * Maps a name such as an Environment.name to an Environment. Behaviour for unknown names is up
     * to the implementation.
     */
    public fun valueOf(type: String): Environment

    public fun isProdEnvironment(environment: Environment): Boolean

    /**
     * Looks up the Environment whose base URL uses the given host.
     */
    public fun getEnvironmentFrom(host: String): Environment

    val entries: List<Environment>
}
