package com.belbero.aok.ident.network

import com.belbero.aok.ident.AppCommand
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
