package com.belbero.waas.eid

import com.belbero.waas.eid.ui.MessageParser
import com.belbero.waas.eid.workflow.AccessRightsMessage
import com.belbero.waas.eid.workflow.AccessRightsMessageHandler
import com.belbero.waas.eid.workflow.EnterPinMessage
import com.belbero.waas.eid.workflow.MessageTitleExtractorImpl
import com.belbero.waas.eid.workflow.getAuthId
import com.belbero.waas.utils.errorhandling.Success
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EidMessageRulesTest {

    private val parser = MessageParser(MessageTitleExtractorImpl())

    @Test
    fun parserPicksTheMessageTypeByItsMsgField() {
        val message = parser.parse(
            """{"msg":"ENTER_PIN","reader":{"name":"Simulator","insertable":false,"attached":true,""" +
                """"keypad":false,"card":{"inoperative":false,"deactivated":false,"retryCounter":2}}}"""
        )
        assertEquals(2, (message as EnterPinMessage).reader.card.retryCounter)
        assertNull(parser.parse("""{"msg":"INFO"}"""))
    }

    @Test
    fun accessRightsAnswerAsksForTheMissingOptionalRights() {
        val message = parser.parse(
            """{"msg":"ACCESS_RIGHTS","chat":{"effective":["GivenNames"],""" +
                """"optional":["Address","GivenNames","AgeVerification"],"required":["GivenNames"]}}"""
        ) as AccessRightsMessage
        val answer = AccessRightsMessageHandler().handleMessage(message) as Success
        assertEquals("""{"cmd":"SET_ACCESS_RIGHTS","chat":["Address"]}""", answer.data)
        val accepted = AccessRightsMessageHandler().handleMessage(
            message.copy(chat = message.chat.copy(effective = listOf(
                com.belbero.waas.eid.workflow.AccessRights.GivenNames,
                com.belbero.waas.eid.workflow.AccessRights.Address
            )))
        ) as Success
        assertEquals("""{"cmd":"ACCEPT"}""", accepted.data)
    }

    @Test
    fun authIdIsTheCodeOfTheRedirectChain() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        server.createContext("/result") { exchange ->
            exchange.responseHeaders.add("Location", "$base/redirect")
            exchange.sendResponseHeaders(302, -1)
            exchange.close()
        }
        server.createContext("/redirect") { exchange ->
            exchange.responseHeaders.add("Location", "aokident://eid?code=auth-42&state=s")
            exchange.sendResponseHeaders(303, -1)
            exchange.close()
        }
        server.start()
        try {
            val result = runBlocking { getAuthId("$base/result") }
            assertEquals("auth-42", (result as Success).data)
        } finally {
            server.stop(0)
        }
    }
}
