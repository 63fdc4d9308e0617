/*
 * Tells whether the current process is the eID service process, and whether a given installed
 * package is signed by the expected certificate. isStarted looks only at the process name.
 * isValidAndAuthentic asks the package manager, hashes the first signer certificate and compares
 * the hash with a fixed fingerprint.
 */
package com.belbero.waas.eid

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal class EIDProcessImpl(
    private val context: Context
) : EIDProcess {
    /**
     * True only when the current process name ends with the service suffix;
     * Application.getProcessName needs API 28.
     */
    override fun isStarted(): Boolean {
        val processName: String = Application.getProcessName()
        return processName.endsWith("ausweisapp2_service")
    }

    @Suppress("DEPRECATION")
    @SuppressLint("PackageManagerGetSignatures", "PrivateApi")
    @Throws(PackageManager.NameNotFoundException::class, IOException::class, NoSuchAlgorithmException::class)
    override fun isValidAndAuthentic(): Boolean {
        // Throws NameNotFoundException if the package is not installed, so callers get an
        // exception rather than false.
        val packageInfo: PackageInfo = context.packageManager.getPackageInfo(
            "com.drariren.ausweisapp2",
            PackageManager.GET_SIGNING_CERTIFICATES
        )
        // Missing signing info or an empty signer list counts as not authentic, not as an error.
        val signingInfo: SigningInfo = packageInfo.signingInfo ?: return false
        val signature: Signature = signingInfo.apkContentsSigners?.firstOrNull() ?: return false
        val messageDigest = MessageDigest.getInstance("SHA-256")
        // SHA-256 yields 32 bytes, formatted as 32 space-separated pairs; a byte of -1 prints as
        // ff and 10 as 0a, and the lowercase output is why the comparison ignores case.
        val digest: ByteArray = messageDigest.digest(signature.toByteArray())
        // Hex bytes separated by spaces, the same form as the expected certificate fingerprint
        val fingerprint = digest.joinToString(" ") { String.format("%02x", it) }
        // SHA-256 fingerprint of the AusweisApp2 signing certificate
        return "B0 2A C7 6B 50 A4 97 AE 81 0A EA C2 25 98 18 7B 3D 42 90 27 7D 08 51 A7 FA 8E 1A EA 5A 97 98 70"
            .equals(fingerprint, true)
    }
}
