package com.belbero.waas.core.ti.aok.web

/** Landing page with answers to frequently asked questions*/
internal const val AOK_FAQ = "https://www.aok.de/pk/faq/"

/** Landing page with e-prescription information. */
internal const val E_PRESCRIPTION_URL = "https://www.aok.de/pk/versichertenservice/e-rezept/"

/** Landing page with patient file information. */
internal const val PATIENT_FILE_URL = "https://www.aok.de/pk/versichertenservice/elektronische-patientenakte/"

/** Landing page with biometrics and security specific information. */
internal const val INFO_BIOMETRICS_SECURITY = "https://www.aok.de/pk/kontakt/"

/**
 * This link targets the contact page used as eId helpline.
 */
internal const val EID_HELPLINE = "https://www.aok.de/pk/kontakt/"

/**
 * health card information action link
 */
internal const val HEALTH_CARD_INFO_URL = "https://www.aok.de/pk/kontakt/"
