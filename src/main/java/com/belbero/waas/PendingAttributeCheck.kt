package com.belbero.waas

/**
 * Encapsulates a pending attribute check with its associated identification method.
 *
 * @property identMethod The identification method, or null if none is associated.
 * @property status The pending attribute check status.
 */
data class PendingAttributeCheck(
    val identMethod: IdentMethodOption?,
    val status: AttributeStatus
) {
    /**
     * An empty companion lets extension functions, such as factories, be declared on it from other
     * files.
     */
    companion object
}
