/*
 * Models the personal-data scopes a consent screen can show, each one wrapping a map of raw claim
 * values and turning it into display text. Every concrete scope pairs a string resource for its
 * title with a getClaims method that reads fixed keys from its details map and formats them,
 * sometimes with localized labels from Resources. Each scope's companion object implements
 * ScopeIdProvider, so its scope id can be read from the class itself. The factory in the outer
 * companion uses those ids to choose a constructor, and the caller then passes in the details map
 * to get a scope instance.
 */
package com.belbero.waas.consent

import android.content.res.Resources
import com.belbero.waas.R

/**
 * An interface to describe a consent item scope.
 *
 * @property details A map containing the scope's associated claims.
 * @property nameResId The scope's group name resource id.
 */
sealed interface ConsentItemScope {
    val details: Map<String, String>
    val nameResId: Int

    /**
     * Builds the text shown under the scope title from the details map; implementations return
     * null or an empty string when there is nothing to show, and only IdCard and the Telematik
     * scopes read from resources.
     */
    fun getClaims(resources: Resources): String?

    interface ScopeIdProvider {
        // Implemented by every scope's companion object, so an id can be read as Name.scopeId
        // without an instance; factory compares incoming ids against these values.
        val scopeId: String
    }

    class Name(
        override val details: Map<String, String>,
    ) : ConsentItemScope {
        override val nameResId: Int = R.string.scope_name_full_name

        override fun getClaims(resources: Resources): String? {
            // A missing key is formatted by %s as the text null, so ifBlank only returns null when
            // both values exist and are blank; for example "" and "" format to " ", which is
            // blank.
            return "%s %s".format(details[KEY_FIRST_NAME], details[KEY_LAST_NAME]).ifBlank { null }
        }

        companion object : ScopeIdProvider {
            private const val KEY_FIRST_NAME = "firstName"
            private const val KEY_LAST_NAME = "lastName"

            override val scopeId: String = "name"
        }
    }

    class PhoneNumber(
        override val details: Map<String, String>,
    ) : ConsentItemScope {
        override val nameResId: Int = R.string.scope_name_phone_number

        override fun getClaims(resources: Resources): String? {
            // Either part missing returns null at once, before any formatting, so a partial number
            // is never shown.
            val countryCode = details[KEY_COUNTRY_CODE] ?: return null
            val phoneNumber = details[KEY_PHONE_NUMBER] ?: return null
            // The plus sign is added only after the blank check, so two blank parts give null
            // rather than "+ "; for example "49" and "1701234" give "+49 1701234".
            return "%s %s".format(countryCode, phoneNumber).ifBlank { null }?.let { "+$it" }
        }

        companion object : ScopeIdProvider {
            private const val KEY_COUNTRY_CODE = "countryCode"
            private const val KEY_PHONE_NUMBER = "phone"

            override val scopeId: String = "phone"
        }
    }

    class Email(
        override val details: Map<String, String>,
    ) : ConsentItemScope {
        override val nameResId: Int = R.string.scope_name_email_address

        override fun getClaims(resources: Resources): String? {
            return details[KEY_EMAIL]
        }

        companion object : ScopeIdProvider {
            private const val KEY_EMAIL = "email"

            override val scopeId: String = "email"
        }
    }

    class Address(
        override val details: Map<String, String>,
    ) : ConsentItemScope {
        override val nameResId: Int = R.string.scope_name_address

        /**
         * Declared non-null: the result is always three lines, even when keys are missing; for
         * example street "Main", number "5", zip "10115", city "Berlin" and country "DE" give
         * "Main 5\n10115 Berlin\nDE".
         */
        override fun getClaims(resources: Resources): String {
            return "%s %s\n%s %s\n%s".format(
                details[KEY_STREET],
                details[KEY_STREET_NUMBER],
                details[KEY_ZIP_CODE],
                details[KEY_CITY],
                details[KEY_COUNTRY],
            )
        }

        companion object : ScopeIdProvider {
            private const val KEY_STREET = "street"
            private const val KEY_STREET_NUMBER = "number"
            private const val KEY_ZIP_CODE = "zipCode"
            private const val KEY_CITY = "city"
            private const val KEY_COUNTRY = "country"

            override val scopeId: String = "address"
        }
    }

    class BirthDate(
        override val details: Map<String, String>,
    ) : ConsentItemScope {
        override val nameResId: Int = R.string.scope_name_birth_date

        override fun getClaims(resources: Resources): String? {
            return details[KEY_DATE_OF_BIRTH]
        }

        companion object : ScopeIdProvider {
            private const val KEY_DATE_OF_BIRTH = "dateOfBirth"

            override val scopeId: String = "birthdate"
        }
    }

    class IdCard(
        override val details: Map<String, String>,
    ) : ConsentItemScope {
        override val nameResId: Int = R.string.id_card

        /**
         * Returns two lines, each a localized label and its value, in the form "label: value"; the
         * labels come from resources, so the text follows the device language.
         */
        override fun getClaims(resources: Resources): String {
            return "%s: %s\n%s: %s".format(
                resources.getString(R.string.added_on),
                details[KEY_ADDED],
                resources.getString(R.string.verified_by),
                details[KEY_VERIFICATION_METHOD],
            )
        }

        companion object : ScopeIdProvider {
            private const val KEY_ADDED = "added"
            private const val KEY_VERIFICATION_METHOD = "verificationMethod"

            override val scopeId: String = "idcard"
        }
    }

    /**
     * Groups the scopes whose claim keys and ids use the urn:telematik prefix, so a when over
     * ConsentItemScope can handle them together or case by case.
     */
    sealed interface Telematik : ConsentItemScope {
        class InsuredPerson(
            override val details: Map<String, String>,
        ) : Telematik {
            override val nameResId: Int = R.string.telematik_scope_name_insured

            override fun getClaims(resources: Resources): String? {
                // The claims list and the label list below must stay in the same order, because
                // zip pairs them by position.
                val claims: List<String?> = listOf(
                    details[KEY_ID],
                    details[KEY_PROFESSION],
                    details[KEY_ORGANISATION],
                )
                val translatedClaimNames: List<String> = listOf(
                    R.string.insured_id,
                    R.string.insured_prof,
                    R.string.insured_org,
                ).map { resources.getString(it) }

                // Blank or missing claims are dropped together with their labels, and the rest are
                // joined one per line; with only an id of "X1", the result is the single line
                // "label: X1". If every claim is blank, the result is an empty string, not null.
                return claims.zip(translatedClaimNames)
                    .filter { (claim, _) -> !claim.isNullOrBlank() }
                    .joinToString("\n") { (claim, name) -> "$name: $claim" }
            }

            companion object : ScopeIdProvider {
                private const val KEY_ID = "urn:telematik:claims:id"
                private const val KEY_PROFESSION = "urn:telematik:claims:profession"
                private const val KEY_ORGANISATION = "urn:telematik:claims:organization"

                override val scopeId: String = "urn:telematik:versicherter"
            }
        }

        class InsuredId(
            override val details: Map<String, String>,
        ) : Telematik {
            /**
             * Uses the same string resource as the id line in InsuredPerson, so both show the same
             * label.
             */
            override val nameResId: Int = R.string.insured_id

            override fun getClaims(resources: Resources): String? {
                return details[KEY_INSUREDID]
            }

            companion object : ScopeIdProvider {
                private const val KEY_INSUREDID = "urn:telematik:claims:id"

                /**
                 * The id is the insured-person scope id followed by "+" and the claim key. This
                 * keeps it distinct from InsuredPerson's plain id, so factory can tell the
                 * single-claim scope apart from the combined one.
                 */
                override val scopeId: String = "urn:telematik:versicherter+$KEY_INSUREDID"
            }
        }

        class Organization(
            override val details: Map<String, String>,
        ) : Telematik {
            override val nameResId: Int = R.string.insured_org

            override fun getClaims(resources: Resources): String? {
                return details[KEY_ORGANIZATION]
            }

            companion object : ScopeIdProvider {
                private const val KEY_ORGANIZATION = "urn:telematik:claims:organization"

                /**
                 * Built the same way as InsuredId's id, but from the organization claim key.
                 */
                override val scopeId: String = "urn:telematik:versicherter+$KEY_ORGANIZATION"
            }
        }

        class Profession(
            override val details: Map<String, String>,
        ) : Telematik {
            override val nameResId: Int = R.string.insured_prof

            override fun getClaims(resources: Resources): String? {
                return details[KEY_PROFESSION]
            }

            companion object : ScopeIdProvider {
                private const val KEY_PROFESSION = "urn:telematik:claims:profession"

                /**
                 * Built the same way as InsuredId's id, but from the profession claim key.
                 */
                override val scopeId: String = "urn:telematik:versicherter+$KEY_PROFESSION"
            }
        }

        class Email(
            override val details: Map<String, String>,
        ) : Telematik {
            override val nameResId: Int = R.string.telematik_scope_name_email

            override fun getClaims(resources: Resources): String? {
                return details[KEY_EMAIL]
            }

            companion object : ScopeIdProvider {
                private const val KEY_EMAIL = "urn:telematik:claims:email"

                override val scopeId: String = "urn:telematik:email"
            }
        }

        class Gender(
            override val details: Map<String, String>,
        ) : Telematik {
            override val nameResId: Int = R.string.telematik_scope_name_gender

            override fun getClaims(resources: Resources): String {
                // Maps single-letter codes to localized labels. "X", any other code and a missing
                // value all give the not-defined label, so the result is never null.
                return when (details[KEY_GENDER]) {
                    "M" -> resources.getString(R.string.gender_male)
                    "W" -> resources.getString(R.string.gender_female)
                    "D" -> resources.getString(R.string.gender_diverse)
                    "X" -> resources.getString(R.string.gender_not_defined)
                    else -> resources.getString(R.string.gender_not_defined)
                }
            }

            companion object : ScopeIdProvider {
                private const val KEY_GENDER = "urn:telematik:claims:geschlecht"

                override val scopeId: String = "urn:telematik:geschlecht"
            }
        }

        class BirthDay(
            override val details: Map<String, String>,
        ) : Telematik {
            override val nameResId: Int = R.string.telematik_scope_name_birth_day

            override fun getClaims(resources: Resources): String? {
                return details[KEY_BIRTH_DAY]
            }

            companion object : ScopeIdProvider {
                /**
                 * The claim is read under the plain key birthdate, while the scope id uses the
                 * urn:telematik prefix; both strings must match what the server sends.
                 */
                private const val KEY_BIRTH_DAY = "birthdate"

                override val scopeId: String = "urn:telematik:geburtsdatum"
            }
        }

        class Age(
            override val details: Map<String, String>,
        ) : Telematik {
            override val nameResId: Int = R.string.telematik_scope_name_age

            override fun getClaims(resources: Resources): String? {
                return details[KEY_AGE]
            }

            companion object : ScopeIdProvider {
                /**
                 * The value is returned exactly as stored, with no parsing or number formatting.
                 */
                private const val KEY_AGE = "urn:telematik:claims:alter"

                override val scopeId: String = "urn:telematik:alter"
            }
        }

        class DisplayName(
            override val details: Map<String, String>,
        ) : Telematik {
            override val nameResId: Int = R.string.telematik_scope_name_display_name

            override fun getClaims(resources: Resources): String? {
                return details[KEY_DISPLAY_NAME]
            }

            companion object : ScopeIdProvider {
                private const val KEY_DISPLAY_NAME = "urn:telematik:claims:display_name"

                override val scopeId: String = "urn:telematik:display_name"
            }
        }

        class GivenName(
            override val details: Map<String, String>,
        ) : Telematik {
            override val nameResId: Int = R.string.telematik_scope_name_given_name

            override fun getClaims(resources: Resources): String? {
                return details[KEY_GIVEN_NAME]
            }

            companion object : ScopeIdProvider {
                private const val KEY_GIVEN_NAME = "urn:telematik:claims:given_name"

                override val scopeId: String = "urn:telematik:given_name"
            }
        }

        class FamilyName(
            override val details: Map<String, String>,
        ) : Telematik {
            override val nameResId: Int = R.string.telematik_scope_name_family_name

            override fun getClaims(resources: Resources): String? {
                return details[KEY_FAMILY_NAME]
            }

            companion object : ScopeIdProvider {
                private const val KEY_FAMILY_NAME = "urn:telematik:claims:family_name"

                override val scopeId: String = "urn:telematik:family_name"
            }
        }
    }

    companion object {
        /**
         * Provides a factory to produce [ConsentItemScope] objects.
         *
         * @param scopeId The id of the scope to be produced.
         * @return A factory producing an object of the given scope type. `null` if there is no scope type
         * with the given [scopeId].
         */
        fun factory(scopeId: String): ((Map<String, String>) -> ConsentItemScope)? = when {
            // Each branch compares the whole id string, and all ids in the hierarchy are distinct,
            // so at most one branch matches. Unknown ids fall through to null, so callers must
            // handle a missing factory. The returned function is a constructor, so a new scope is
            // built each time it is called with a details map.
            scopeId == Name.scopeId -> ::Name
            scopeId == PhoneNumber.scopeId -> ::PhoneNumber
            scopeId == Email.scopeId -> ::Email
            scopeId == Address.scopeId -> ::Address
            scopeId == BirthDate.scopeId -> ::BirthDate
            scopeId == IdCard.scopeId -> ::IdCard
            // The nested Telematik types are built through lambdas that take the details map,
            // which gives the same function type as the constructor references above.
            scopeId == Telematik.InsuredPerson.scopeId -> { details -> Telematik.InsuredPerson(details) }
            scopeId == Telematik.InsuredId.scopeId -> { details -> Telematik.InsuredId(details) }
            scopeId == Telematik.Organization.scopeId -> { details -> Telematik.Organization(details) }
            scopeId == Telematik.Profession.scopeId -> { details -> Telematik.Profession(details) }
            scopeId == Telematik.Email.scopeId -> { details -> Telematik.Email(details) }
            scopeId == Telematik.Gender.scopeId -> { details -> Telematik.Gender(details) }
            scopeId == Telematik.BirthDay.scopeId -> { details -> Telematik.BirthDay(details) }
            scopeId == Telematik.Age.scopeId -> { details -> Telematik.Age(details) }
            scopeId == Telematik.DisplayName.scopeId -> { details -> Telematik.DisplayName(details) }
            scopeId == Telematik.GivenName.scopeId -> { details -> Telematik.GivenName(details) }
            scopeId == Telematik.FamilyName.scopeId -> { details -> Telematik.FamilyName(details) }
            else -> null
        }
    }
}
