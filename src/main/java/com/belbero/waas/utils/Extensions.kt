/*
 * Small shared helpers: a null-to-false default, a lazy delegate without locking, and string
 * reshaping. Others apply activity-reuse flags to an intent, or read Parcelable and Serializable
 * extras through the typed API on Android 33 and up and the untyped API below it. The rest check
 * map entries and wrap a Parcelable in a Bundle.
 */
package com.belbero.waas.utils

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import java.util.Locale

fun Boolean?.orFalse(): Boolean = this ?: false

/**
 * Uses LazyThreadSafetyMode.NONE, so there is no locking; if two threads read the value at once,
 * the initializer can run more than once.
 */
fun <T> unsafeLazy(f: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, f)

fun String.fitIntoSingleLine(): String {
    // Each line is trimmed at both ends and the lines are joined with no separator, so "a \n  b"
    // becomes "ab" and the space between the words is lost.
    return this.lines().joinToString("") { it.trim() }
}

internal fun <T : Any> T?.requireNotNull(message: String): T =
    requireNotNull(this) { message }

/**
 * Only a lowercase first character is changed, using German title-casing rules: "über" becomes
 * "Über", while "1abc" and "" come back unchanged.
 */
@Suppress("DEPRECATION")
internal fun String.capitalize(): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.GERMAN) else it.toString() }

internal fun Intent.singleInstance(): Intent {
    return apply {
        // The flags are assigned, not or-ed in, so any flags already on the intent are replaced;
        // the same intent instance is returned.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
    }
}

///////////////////////////////////////////////////////////////////////////
// Extensions for old / new Android APIs
//////////////////////////////////////////////////////////////////////////

inline fun <reified T : Parcelable> Intent.getParcelableExtraCompat(key: String): T? =
    when {
        // Below 33 the untyped overload is called and T is inferred from the return type.
        Build.VERSION.SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
        else -> getParcelableExtra(key)
    }

inline fun <reified T : Parcelable> Intent.getParcelableExtraCompat(key: String, defaultValue: T): T =
    when {
        // The default is returned when the key is absent; on 33 and up it is also returned when
        // the stored value is not a T.
        Build.VERSION.SDK_INT >= 33 -> getParcelableExtra(key, T::class.java)
        else -> getParcelableExtra(key)
    } ?: defaultValue

inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
    when {
        Build.VERSION.SDK_INT >= 33 -> getParcelable(key, T::class.java)
        else -> getParcelable(key)
    }

inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String, defaultValue: T): T =
    when {
        Build.VERSION.SDK_INT >= 33 -> getParcelable(key, T::class.java)
        else -> getParcelable(key)
    } ?: defaultValue

inline fun <reified T : Serializable> Bundle.getSerializableCompat(key: String): T? =
    when {
        Build.VERSION.SDK_INT >= 33 -> getSerializable(key, T::class.java)
        else -> getSerializable(key) as T?
    }

inline fun <reified T : Serializable> Intent.getSerializableCompatExtra(key: String): T? =
    when {
        Build.VERSION.SDK_INT >= 33 -> getSerializableExtra(key, T::class.java)
        else -> getSerializableExtra(key) as T?
    }

///////////////////////////////////////////////////////////////////////////
// Helper extensions in general
//////////////////////////////////////////////////////////////////////////

fun Map<String, String>?.contains(list: List<Pair<String, String>>): Boolean {
    // A null map yields false; an empty list yields true for any non-null map. For example,
    // {"a":"1"} with [("a","1")] gives true, and with [("a","2")] gives false.
    return this?.let {
        list.all { (key, value) ->
            this.containsKey(key) && this[key] == value
        }
    } ?: false
}

///////////////////////////////////////////////////////////////////////////
// Puts a parcelable into a bundle
//////////////////////////////////////////////////////////////////////////

fun <T : Parcelable> T.putInBundle(key: String, bundle: Bundle = Bundle()): Bundle {
    // Without a bundle argument a new Bundle is created; a passed bundle is filled and returned as
    // the same instance.
    bundle.putParcelable(key, this)
    return bundle
}
