/*
 * Holds the addresses the account selector opens: two fixed help pages and three legal pages whose
 * host depends on Configuration.isProd.
 */
package com.belbero.waas.core.ti.aok.accountselector.web

import com.belbero.waas.Configuration

object AccountSelectorWebUrl {

    const val HELP_DEFAULT_URL = "https://www.insurer.example/pk/faq/"
    const val ID_INFO_DEFAULT_URL = "https://www.insurer.example/pk/versichertenservice/gesundheits-id-app-mein-leben/"

    /**
     * These three are plain vals, not const, because each value is chosen at run time from
     * Configuration.isProd when the object is first initialised; non-production builds point at
     * the test host.
     */
    val PRIVACY_POLICY_URL = if (Configuration.isProd) {
        "https://static-content.ident.example/legal-info/datenschutzerklaerung.html"
    } else {
        "https://static-content.test.ident.example/legal-info/datenschutzerklaerung.html"
    }

    val TERMS_OF_USE_URL = if (Configuration.isProd) {
        "https://static-content.ident.example/legal-info/nutzungshinweise.html"
    } else {
        "https://static-content.test.ident.example/legal-info/nutzungshinweise.html"
    }

    val IMPRESSUM_URL = if (Configuration.isProd) {
        "https://static-content.ident.example/legal-info/impressum.html"
    } else {
        "https://static-content.test.ident.example/legal-info/impressum.html"
    }
}
