package com.belbero.waas.service

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Parcel
import com.belbero.waas.service.requesthandlers.auth.BelberoErrorDescriptorImpl
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.service.response.ResponseMessageSender
import com.belbero.waas.service.response.ResponseMessageSenderImpl
import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.service.response.WaaSMessageEnvelope
import com.belbero.waas.service.response.describeAsMessage
import com.belbero.waas.utils.errorhandling.ConnectivityException
import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.parsers.parseJson
import com.belbero.waas.utils.parsers.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EngineResponseMessageTest {

    private val received = mutableListOf<Message>()
    private val sender = ResponseMessageSenderImpl().apply {
        setReceiver(Messenger(object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                received += Message.obtain(msg)
            }
        }))
    }

    /** The subscriber side reads the envelope from a Bundle that crossed a process boundary. */
    private fun receivedMessage(): WaaSMessage {
        shadowOf(Looper.getMainLooper()).idle()
        val parcel = Parcel.obtain()
        received.single().data.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val bundle = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = WaaSMessageEnvelope::class.java.classLoader }
        parcel.recycle()
        val envelope = bundle.getParcelable<WaaSMessageEnvelope>(ResponseMessageSender.DATA)!!
        return parseJson(WaaSMessage::class.java, envelope.message)!!
    }

    @Test
    fun successReachesTheSubscriberWithItsJobTraceIdAndResult() {
        val job = runBlocking {
            CoroutineScope(Dispatchers.Unconfined).launchTrackable {
                SuccessHandlerImpl(sender).handleSuccess(
                    Operation.GET_TAK_ID, "Retrieved TAK_ID", OperationResult.Success(takId = "tak-1")
                )
            }.also { it.join() }
        }

        val message = receivedMessage()
        assertEquals(Operation.GET_TAK_ID, message.operation)
        assertEquals(job.uniqueKey, message.traceId)
        assertEquals("tak-1", message.success?.takId)
        assertNull(message.error)
        assertEquals(OperationUpdate.Status.SUCCEEDED, message.update.status)
        assertEquals("Retrieved TAK_ID", message.update.description)
    }

    @Test
    fun connectivityLossIsSentAsAFailedMessageWithTheErrorCode() {
        sender.send(
            BelberoErrorDescriptorImpl()
                .describeAsMessage(Operation.CONNECTIVITY_CHECK, ConnectivityException, "trace-1")
                .toJson(WaaSMessage::class.java)
        )

        val message = receivedMessage()
        assertEquals("trace-1", message.traceId)
        assertEquals(ErrorClass.CONNECTION_ERROR, message.error?.errorClass)
        assertEquals(ConnectivityException.errorCodeString, message.error?.errorCode)
        assertEquals(ConnectivityException.errorTitle(), message.error?.title)
        assertEquals(OperationUpdate.Type.WARNING, message.update.type)
        assertEquals(OperationUpdate.Status.FAILED, message.update.status)
    }
}
