package com.zalritor.tak

//
// Represents the different root detection possible outcomes.
//
// The engine applies multiple detection algorithms to conclude if the device is rooted or not.
//
enum class RootStatus
{
    //
    // No root detector has triggered.
    //
    NOT_ROOTED,

    //
    // At least one root detector has triggered, but with no strong evidence that the device is compromised.
    //
    // This mode is most frequently used in the following cases:
    //   - Application is debuggable on the test device.
    //   - Custom recovery is installed in the system.
    //
    MAYBE_ROOTED,

    //
    // At least one root detector has triggered, indicating with high confidence that the device is compromised.
    //
    // This mode is most frequently used in the following cases:
    //   - The application was run in emulator.
    //   - A package associated with root access was found.
    //
    LIKELY_ROOTED,

    //
    // At least one root detector has triggered, indicating with very high confidence that the device is compromised.
    //
    // This mode is most frequently used in the following cases:
    //   - The application is being debugged, or an active tampering of the critical assets was identified.
    //   - The device is using custom system binaries, or the device is using system binaries intended for debugging.
    //   - Package associated with hiding root capabilities was found.
    //
    // NOTE: Any code running in ROOTED mode is not secure anymore
    ROOTED
}
