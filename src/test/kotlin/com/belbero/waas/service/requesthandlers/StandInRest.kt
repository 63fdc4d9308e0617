package com.belbero.waas.service.requesthandlers

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.belbero.waas.account.HttpClient
import com.belbero.waas.account.HttpClientImpl
import com.belbero.waas.security.SecretValues
import com.belbero.waas.service.response.ResponseMessageSender
import com.belbero.waas.service.response.ResponseMessageSenderImpl
import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.service.response.WaaSMessageEnvelope
import com.belbero.waas.storage.AuthIdStorageImpl
import com.belbero.waas.storage.TokenStorage
import com.belbero.waas.storage.TokenStorageImpl
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.parsers.parseJson
import com.belbero.waas.utils.restapi.InternalEnvironment
import com.belbero.waas.utils.security.SecureConnection
import com.belbero.waas.utils.security.SecureStorage
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * The SDK's own REST stack and storages as BelberoComponent builds them, with the base URL set to
 * the stand-in backend on this machine; the secure storage (TAK's, behind its licence check) keeps
 * its values in memory.
 */
internal class StandInRest {

    val server = StandInServer().apply { start() }

    val storage = object : SecureStorage {
        val values = mutableMapOf<String, String>()
        override suspend fun get(key: String): String? = values[key]
        override suspend fun set(key: String, value: String) {
            values[key] = value
        }

        override suspend fun remove(key: String): WaaSResult<Any> = Success(values.remove(key) ?: Unit)
    }

    val tokenStorage: TokenStorage = TokenStorageImpl(storage, SecretValues())
    val authIdStorage = AuthIdStorageImpl(storage, SecretValues())

    val connection = object : SecureConnection {
        override fun configureOkHttpClient(builder: okhttp3.OkHttpClient.Builder) = builder
    }

    val device = object : DeviceDataProvider {
        override fun getDeviceNameSetByUser() = "Pixel"
        override fun getEnrollmentDeviceName() = "Pixel"
        override fun getAppUserAgentString() = "agent"
        override fun getLocale() = "de"
        override fun getPlatformVersion() = "35"
        override fun getDeviceType() = "phone"
    }

    val environment: InternalEnvironment = InternalEnvironment.updateBaseUrl(server.baseUrl)

    val httpClient: HttpClient = HttpClientImpl(connection, tokenStorage, device, tokenStorage, environment)
}

/** The subscriber's end of the service's replies: the WaaSMessages sent through [sender]. */
internal class Subscriber {

    private val received = mutableListOf<android.os.Bundle>()

    val sender = ResponseMessageSenderImpl().apply {
        setReceiver(Messenger(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                received += msg.data
            }
        }))
    }

    fun messages(): List<WaaSMessage> {
        shadowOf(Looper.getMainLooper()).idle()
        return received.map {
            parseJson(WaaSMessage::class.java, it.getParcelable<WaaSMessageEnvelope>(ResponseMessageSender.DATA)!!.message)!!
        }
    }
}
