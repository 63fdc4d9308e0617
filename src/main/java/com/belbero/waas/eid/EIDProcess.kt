/*
 * Public contract for an EID process: it checks whether the process is valid and authentic, which
 * may throw package-lookup, I/O or hashing exceptions, and whether it has started. newInstance
 * returns an EIDProcessImpl.
 */
package com.belbero.waas.eid

import android.content.Context
import android.content.pm.PackageManager

import java.io.IOException
import java.security.NoSuchAlgorithmException

import kotlin.jvm.Throws

public interface EIDProcess {
  @Throws(PackageManager.NameNotFoundException::class, IOException::class, NoSuchAlgorithmException::class)
  public fun isValidAndAuthentic(): Boolean
  public fun isStarted(): Boolean

  public companion object {
    public fun newInstance(context: Context): EIDProcess = EIDProcessImpl(context)
  }
}
