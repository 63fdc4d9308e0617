/*
 * Formats a string as an international phone number when it parses and validates, otherwise
 * returns it untouched.
 */
package com.belbero.waas.sms

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

fun String.formatAsPhoneNumber(locale: Locale = Locale.GERMAN): String {
    try {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        // A leading plus is added so the parser reads the country code from the digits. The
        // locale's country only serves as a fallback region.
        val phoneWithPlus = if (startsWith('+')) this else "+$this"
        val phoneNumber = phoneNumberUtil.parse(phoneWithPlus.trim(), locale.country)

        return if (phoneNumberUtil.isValidNumber(phoneNumber)) {
            phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        } else {
            this
        }
    } catch (_: NumberParseException) {
        return this
    }
}
