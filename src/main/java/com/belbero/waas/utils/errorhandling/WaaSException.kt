/*
 * Base error type: subclasses supply title, message, code and error class, and the default log
 * text joins them with the exception message and its cause's message and stack trace.
 */
package com.belbero.waas.utils.errorhandling

abstract class WaaSException : Throwable() {
    abstract fun errorTitle(): String
    abstract fun errorMessage(): String
    abstract val errorCode: WaaSErrorCodes
    abstract val errorClass: ErrorClass
    open val qrAuthFlow: Boolean = false
    open val loginSession: String? = ""
    open val redirectUri: String? = ""

    val errorCodeString: String
        get() = this.errorCode.code

    /**
     * Without a cause, both cause entries render as the text "null".
     */
    open val logMessage: String
        get() = """
            Title: ${errorTitle()},
            Message: ${errorMessage()},
            ErrorCode: $errorCodeString
            StackTrace :
                message: ${this.message} ${this.cause?.message},
                ${this.cause?.stackTraceString()}
        """.trimIndent()
}
