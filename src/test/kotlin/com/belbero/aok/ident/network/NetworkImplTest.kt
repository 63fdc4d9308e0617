package com.belbero.aok.ident.network

import com.belbero.aok.ident.AppCommand
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class NetworkImplTest {

    private val network = NetworkImpl()

    @Test
    fun forwarderUrlLeadsToTheTenantOfItsRedirect() {
        // The forwarder answers with a redirect to the tenant's web host.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/dipp/api/qrauth-forwarder") { exchange ->
            exchange.responseHeaders.add("Location", "https://web.bayern.prod.example/oauth2/auth?request_uri=abc")
            exchange.sendResponseHeaders(302, -1)
            exchange.close()
        }
        server.start()
        try {
            val transformed = runBlocking {
                network.transformUrl("http://localhost:${server.address.port}/dipp/api/qrauth-forwarder?id=1")
            }
            assertEquals("https://app.bayern.prod.example/oauth2/auth?request_uri=abc", transformed)
            assertEquals("app.bayern.prod.example", network.getTenant(transformed!!))
        } finally {
            server.stop(0)
        }
    }

    /**
     * The tenant's PAR endpoint on this machine, served over TLS with a key made for the test; only
     * this test trusts its certificate. It hands out a request URI for the state it is sent.
     */
    private fun <T> withParEndpoint(status: Int, call: (tenant: String) -> T): T {
        val dir = File(System.getProperty("java.io.tmpdir"), "par-${System.nanoTime()}").apply { mkdirs() }
        val keys = File(dir, "keys.p12")
        ProcessBuilder(
            File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-keyalg", "EC",
            "-alias", "tenant", "-dname", "CN=localhost", "-ext", "san=dns:localhost", "-validity", "1",
            "-storetype", "PKCS12", "-keystore", keys.path, "-storepass", "secret"
        ).inheritIO().start().waitFor()
        val keyStore = KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, "secret".toCharArray()) } }
        val trusted = File(dir, "trusted.p12")
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("tenant", keyStore.getCertificate("tenant"))
            trusted.outputStream().use { store(it, "secret".toCharArray()) }
        }
        val ssl = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance("PKIX").apply { init(keyStore, "secret".toCharArray()) }.keyManagers, null, null)
        }
        val server = HttpsServer.create(InetSocketAddress("localhost", 0), 0).apply { httpsConfigurator = HttpsConfigurator(ssl) }
        server.createContext("/dipp/api/par") { exchange ->
            val form = exchange.requestBody.readBytes().decodeToString().split("&")
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val body = """{"request_uri":"urn:par:${form["client_id"]}:${form["state"]}:${form["code_challenge"]}:${form["nonce"]}","expires_in":${form["max_age"]}}"""
            exchange.sendResponseHeaders(status, body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        val settings = listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType")
        listOf(trusted.path, "secret", "PKCS12").forEachIndexed { i, value -> System.setProperty(settings[i], value) }
        try {
            return call("localhost:${server.address.port}")
        } finally {
            settings.forEach { System.clearProperty(it) }
            server.stop(0)
            dir.deleteRecursively()
        }
    }

    @Test
    fun parRequestGivesTheAuthorizationUrlOfTheTenantsRequestUri() {
        val url = withParEndpoint(201) { tenant -> runBlocking { network.makeParRequest(tenant) } }
        val requestUri = URLEncoder.encode("urn:par:YOUR_CLIENT_ID:", "UTF-8")
        assertTrue(url, url.startsWith("https://localhost/oauth2/auth?request_uri=$requestUri"))
        assertTrue(url, url.endsWith("&client_id=YOUR_CLIENT_ID"))
    }

    @Test
    fun eachParRequestSendsItsOwnStateCodeChallengeAndNonce() {
        val (first, second) = withParEndpoint(201) { tenant -> List(2) { runBlocking { network.makeParRequest(tenant) } } }
            .map { URLDecoder.decode(it.substringAfter("request_uri=").substringBefore("&"), "UTF-8").split(":").drop(3) }
        first.zip(second).forEach { (one, other) -> assertNotEquals(one, other) }
        assertTrue(first[1], first[1].matches(Regex("[A-Za-z0-9_-]{43}")))
    }

    @Test
    fun refusedParRequestFails() {
        val error = withParEndpoint(400) { tenant -> assertThrows(Exception::class.java) { runBlocking { network.makeParRequest(tenant) } } }
        assertTrue(error.message!!.startsWith("PAR request failed"))
    }

    @Test
    fun otherUrlsAreOnlyMovedFromWebToApp() {
        val transformed = runBlocking { network.transformUrl("https://web.plus.prod.example/oauth2/auth?x=1") }
        assertEquals("https://app.plus.prod.example/oauth2/auth?x=1", transformed)
    }

    @Test
    fun appCommandOpensSettings() {
        val uri = "aokident://command?screen=settings"
        assertTrue(network.isAppCommand(uri))
        assertEquals(AppCommand.OpenSettings, network.parseCommand(uri))
    }

    @Test
    fun unknownOrMissingScreenIsNoCommand() {
        assertEquals(AppCommand.No_Op, network.parseCommand("aokident://command?screen=unknown"))
        assertFalse(network.isAppCommand("https://app.bw.prod.example/callback?code=1"))
    }

    @Test
    fun redirectWithCode() {
        val url = "https://client.example/callback?state=s&code=abc"
        assertTrue(network.hasCode(url))
        assertFalse(network.hasError(url))
    }

    @Test
    fun redirectWithErrorOrErrorReason() {
        assertEquals("access_denied", network.getError("https://client.example/cb?error=access_denied&code="))
        assertFalse(network.hasCode("https://client.example/cb?error=access_denied&code="))
        assertEquals("account_recovery_performed", network.getError("https://client.example/cb?error_reason=account_recovery_performed"))
        assertNull(network.getError("https://client.example/cb"))
    }
}
