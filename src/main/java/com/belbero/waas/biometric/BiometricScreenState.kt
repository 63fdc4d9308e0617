/*
 * Carries the state of a biometrics settings screen: the sensor status, whether the TI toggle
 * shows, two sensor capability flags, and a checked/enabled pair for each of two toggles. It is
 * Parcelable by hand. Fields are written in a fixed order that createFromParcel must read back in
 * the same order, with each Boolean stored as an Int and the status stored by its enum name.
 */
package com.belbero.waas.biometric

import android.os.Parcel
import android.os.Parcelable
import com.belbero.waas.utils.biometrics.BiometricStatus

data class BiometricScreenState(
    val biometricSensorStatus: BiometricStatus,
    val isTiToggleVisible: Boolean,
    val usableBiometricSensors: Boolean,
    val strongBiometricSensors: Boolean,
    val partnerBiometrics: ToggleState,
    val tiBiometrics: ToggleState
) : Parcelable {

    /**
     * Convenience constructor for callers that only know whether each toggle is on, so both
     * toggles start enabled.
     */
    constructor(
        biometricSensorStatus: BiometricStatus,
        isTiToggleVisible: Boolean,
        isUsableBiometricSensors: Boolean,
        isStrongBiometricSensors: Boolean,
        isPartnerBiometricsEnabled: Boolean,
        isTiBiometricsEnabled: Boolean
    ) : this(
        biometricSensorStatus = biometricSensorStatus,
        isTiToggleVisible = isTiToggleVisible,
        usableBiometricSensors = isUsableBiometricSensors,
        strongBiometricSensors = isStrongBiometricSensors,
        partnerBiometrics = ToggleState(isChecked = isPartnerBiometricsEnabled),
        tiBiometrics = ToggleState(isChecked = isTiBiometricsEnabled)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Stored by name so that valueOf can rebuild it; a name that BiometricStatus does not know
        // would make valueOf throw while reading.
        dest.writeString(biometricSensorStatus.name)
        dest.writeInt(if (isTiToggleVisible) 1 else 0)
        dest.writeInt(if (usableBiometricSensors) 1 else 0)
        dest.writeInt(if (strongBiometricSensors) 1 else 0)
        // The nested toggles write their two Ints inline into this same parcel rather than as
        // separate parcelables.
        partnerBiometrics.writeToParcel(dest, flags)
        tiBiometrics.writeToParcel(dest, flags)
    }

    override fun describeContents() = 0

    data class ToggleState(
        val isChecked: Boolean,
        val isEnabled: Boolean = true
    ) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isChecked) 1 else 0)
            dest.writeInt(if (isEnabled) 1 else 0)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ToggleState> {
            /**
             * Reads isChecked and then isEnabled, matching writeToParcel; any nonzero Int counts
             * as true.
             */
            override fun createFromParcel(parcel: Parcel) = ToggleState(
                isChecked = parcel.readInt() != 0,
                isEnabled = parcel.readInt() != 0
            )
            override fun newArray(size: Int) = arrayOfNulls<ToggleState>(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<BiometricScreenState> {
        /**
         * The partner toggle is read before the TI toggle, mirroring the write order.
         */
        override fun createFromParcel(parcel: Parcel) = BiometricScreenState(
            biometricSensorStatus = BiometricStatus.valueOf(parcel.readString()!!),
            isTiToggleVisible = parcel.readInt() != 0,
            usableBiometricSensors = parcel.readInt() != 0,
            strongBiometricSensors = parcel.readInt() != 0,
            partnerBiometrics = ToggleState.createFromParcel(parcel),
            tiBiometrics = ToggleState.createFromParcel(parcel)
        )
        override fun newArray(size: Int) = arrayOfNulls<BiometricScreenState>(size)
    }
}
