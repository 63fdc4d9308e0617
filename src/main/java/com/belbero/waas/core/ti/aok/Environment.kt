/*
 * Lists deployment targets, each carrying a base URL, and lets them cross Android Parcel
 * boundaries. An instance is written to a parcel as its constant name alone and rebuilt by looking
 * that name up, so no URL travels in the parcel. A name that no longer matches a constant makes
 * reading fail.
 */
package com.belbero.waas.core.ti.aok

/**
 * Constants fall into groups by name suffix: PU, RU, INT and DEV2 each have eleven regions, while
 * DEV4 has only three.
 */
internal enum class Environment(override val baseUrl: String) : com.belbero.waas.Environment {
    AOK_BAYERN_PU("https://app.bayern.prod.example"),
    AOK_PLUS_PU("https://app.plus.prod.example"),
    AOK_RPS_PU("https://app.rps.prod.example"),
    AOK_SA_PU("https://app.sa.prod.example"),
    AOK_RH_PU("https://app.rh.prod.example"),
    AOK_NORDWEST_PU("https://app.nordwest.prod.example"),
    AOK_NORDOST_PU("https://app.nordost.prod.example"),
    AOK_NIEDERSACHSEN_PU("https://app.niedersachsen.prod.example"),
    AOK_HESSEN_PU("https://app.hessen.prod.example"),
    AOK_BREMEN_PU("https://app.bremen.prod.example"),
    AOK_BW_PU("https://app.bw.prod.example"),

    AOK_BAYERN_RU("https://app.bayern.ru.staging.example"),
    AOK_PLUS_RU("https://app.plus.ru.staging.example"),
    AOK_RPS_RU("https://app.rps.ru.staging.example"),
    AOK_SA_RU("https://app.sa.ru.staging.example"),
    AOK_RH_RU("https://app.rh.ru.staging.example"),
    AOK_NORDWEST_RU("https://app.nordwest.ru.staging.example"),
    AOK_NORDOST_RU("https://app.nordost.ru.staging.example"),
    AOK_NIEDERSACHSEN_RU("https://app.niedersachsen.ru.staging.example"),
    AOK_HESSEN_RU("https://app.hessen.ru.staging.example"),
    AOK_BREMEN_RU("https://app.bremen.ru.staging.example"),
    AOK_BW_RU("https://app.bw.ru.staging.example"),

    AOK_BAYERN_INT("https://app.bayern.int.example"),
    AOK_PLUS_INT("https://app.plus.int.example"),
    AOK_RPS_INT("https://app.rps.int.example"),
    AOK_SA_INT("https://app.sa.int.example"),
    AOK_RH_INT("https://app.rh.int.example"),
    AOK_NORDWEST_INT("https://app.nordwest.int.example"),
    AOK_NORDOST_INT("https://app.nordost.int.example"),
    AOK_NIEDERSACHSEN_INT("https://app.niedersachsen.int.example"),
    AOK_HESSEN_INT("https://app.hessen.int.example"),
    AOK_BREMEN_INT("https://app.bremen.int.example"),
    AOK_BW_INT("https://app.bw.int.example"),

    AOK_BAYERN_DEV2("https://app.bayern.dev2.example"),
    AOK_PLUS_DEV2("https://app.plus.dev2.example"),
    AOK_RPS_DEV2("https://app.rps.dev2.example"),
    AOK_SA_DEV2("https://app.sa.dev2.example"),
    AOK_RH_DEV2("https://app.rh.dev2.example"),
    AOK_NORDWEST_DEV2("https://app.nordwest.dev2.example"),
    AOK_NORDOST_DEV2("https://app.nordost.dev2.example"),
    AOK_NIEDERSACHSEN_DEV2("https://app.niedersachsen.dev2.example"),
    AOK_HESSEN_DEV2("https://app.hessen.dev2.example"),
    AOK_BREMEN_DEV2("https://app.bremen.dev2.example"),
    AOK_BW_DEV2("https://app.bw.dev2.example"),

    /**
     * These URLs spell out port 443, which host matching by substring in EnvironmentLoaderImpl
     * tolerates, since a host such as app.bayern.dev4.example still occurs inside the URL.
     */
    AOK_BAYERN_DEV4("https://app.bayern.dev4.example:443"),
    AOK_PLUS_DEV4("https://app.plus.dev4.example:443"),
    AOK_RPS_DEV4("https://app.rps.dev4.example:443");

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    /**
     * Only the name is written, and flags are ignored, so createFromParcel must read exactly this
     * one string.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(name)
    }

    /**
     * Android finds the creator for a Parcelable type through the field named CREATOR.
     */
    companion object CREATOR : android.os.Parcelable.Creator<Environment> {
        override fun createFromParcel(parcel: android.os.Parcel): Environment {
            // A null string makes !! throw NullPointerException, and an unknown name makes valueOf
            // throw IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        /**
         * The returned array is filled with nulls.
         */
        override fun newArray(size: Int): Array<Environment?> {
            return arrayOfNulls(size)
        }
    }
}
