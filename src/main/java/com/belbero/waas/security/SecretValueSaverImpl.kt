/*
 * Reads the staging or production configuration file through FileReader on the IO dispatcher,
 * splits it into lines, and stores the first two lines in secure storage as the client ID and
 * Ausweis fingerprint under SecretValues keys.
 */
package com.belbero.waas.security

import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.utils.security.SecureStorage
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SecretValueSaverImpl(
    private val fileReader: FileReader,
    private val fileStorage: SecureStorage,
    private val secretValues: SecretValues,
    private val panel: SecurityChecker.Panel,
) : SecretValueSaver {

    override suspend fun saveClientIdAndAusweisFingerprint() {
        return withContext(Dispatchers.IO) {
            // The config file holds the client ID on the first line and the Ausweis fingerprint on the second
            val values = fileReader.read(getFileName()).toString(Charset.defaultCharset()).split("\n")
                .also { values -> LocalLogger.v("@ Belbero EID Config: Values: ${values.size} lines") }

            val clientId = values[0]
            // A file with fewer than two lines makes this throw IndexOutOfBoundsException before
            // anything is stored; extra lines are ignored, such as the empty third element that a
            // trailing newline in "id\nfp\n" produces.
            val ausweisFingerprint = values[1]

            fileStorage.set(secretValues.clientIdKey(), clientId)
            fileStorage.set(secretValues.ausweisFingerprintKey(), ausweisFingerprint)
        }
    }

    private fun getFileName(): String {
        return (
            if (panel.isStagingEnvironment) TEST_CONFIG_FILE_NAME
            else PROD_CONFIG_FILE_NAME
            ).also { fileName -> LocalLogger.v("@ Belbero EID Config: File  : $fileName") }
    }
}
