package com.belbero.waas.account

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class StatusResponseMappingTest {

    private val adapter = Moshi.Builder()
        .add(LocalDateTimeAdapter())
        .add(AbstractStatusResponseAdapterFactory)
        .build()
        .adapter(AbstractStatusResponse::class.java)

    private val mapper = ResponseToAccountStatusMapper()

    private fun statusOf(json: String): AccountStatus = mapper.map(adapter.fromJson(json)!!)

    @Test
    fun `a mapped status chooses its response type`() {
        val status = statusOf(
            """{"login_session":"ls-1","status":"PENDING","transactionId":"tx-1","interactionHash":"h-1"}"""
        )

        assertEquals(AccountStatus.Pending("ls-1", "tx-1", "h-1"), status)
    }

    @Test
    fun `a null actions field is skipped and the status still decides`() {
        val status = statusOf(
            """{"actions":null,"status":"PENDING","login_session":"ls-4","transactionId":"tx-4","interactionHash":"h-4"}"""
        )

        assertEquals(AccountStatus.Pending("ls-4", "tx-4", "h-4"), status)
    }

    @Test
    fun `prerequisites are chosen by their first action`() {
        val status = statusOf(
            """{"status":"PREREQUISITES","actions":["LOGIN_REQUIRED","NFA_MISSING"],"login_session":"ls-2"}"""
        )

        assertEquals(AccountStatus.Prerequisites.LoginRequired("ls-2"), status)
    }

    @Test
    fun `a status without its own type falls back to the default response and stays unhandled`() {
        val status = statusOf("""{"status":"ERROR","login_session":"ls-3"}""")

        assertEquals(
            AccountStatus.Unhandled("ls-3", AbstractStatusResponse.Default("ls-3", Status.ERROR)),
            status
        )
    }
}
