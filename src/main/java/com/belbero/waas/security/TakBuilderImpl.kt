package com.belbero.waas.security

import android.content.Context
import com.belbero.waas.utils.security.SecureConnection
import com.belbero.waas.utils.security.SecureIdentifier
import com.belbero.waas.utils.security.SecureStorage
import java.util.ServiceLoader

// create a TakBuilder which creates instances of TAK-related services
@Suppress("LongParameterList")
internal class TakBuilderImpl(
    takLicense: TakLicense,
    panel: SecurityChecker.Panel,
    context: Context,
) : TakBuilder {

    /**
     * Takes the first BelberoTAKLoader found by ServiceLoader. With no provider registered, next()
     * throws NoSuchElementException and construction fails.
     */
    private val belberoTAKLoader = ServiceLoader.load(BelberoTAKLoader::class.java).iterator().next()
    private val belberoTAK = belberoTAKLoader.getTakInstance(context, takLicense.fileName)

    override val secureConnection: SecureConnection = SecureConnectionImpl(belberoTAK)
    /**
     * Declaration order matters: belberoTAK and secureStorage must be initialised before
     * secretValueSaver and securityChecker use them.
     */
    override val secureStorage: SecureStorage = belberoTAKLoader.getSecureStorageInstance(SecretValuesImpl)
    private val secretValueSaver = SecretValueSaverImpl(
        fileReader = TakFileReader(belberoTAK),
        fileStorage = secureStorage,
        secretValues = SecretValuesImpl,
        panel = panel,
    )
    override val securityChecker: SecurityChecker = belberoTAKLoader.getSecurityCheckerInstance(panel = panel, secretValueSaver = secretValueSaver)
    override val secureIdentifier: SecureIdentifier = SecureIdentifierImpl(belberoTAK)
}
