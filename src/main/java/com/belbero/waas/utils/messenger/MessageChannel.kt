package com.belbero.waas.utils.messenger

import android.content.Intent
import android.os.Bundle
import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.ChannelIterator

/**
 * The launcher's side of the conversation with a [MessengerActivity] or [MessengerFragment]: it
 * travels to the screen inside an Intent or Bundle, sends it requests and receives its responses.
 */
interface MessageChannel<Request, Response> : Closeable {
    fun putInBundle(bundle: Bundle): Bundle
    fun putInIntent(intent: Intent): Intent
    suspend fun isReceiverAvailable(): Boolean
    fun forgetReceiver()

    /**
     * Tells the screen that the launcher is done, so it finishes.
     */
    override fun close()
    suspend fun closeAndWait()
    suspend operator fun iterator(): ChannelIterator<Response>
    suspend fun receive(): Response
    suspend fun send(request: Request)
}

/**
 * A channel whose requests and responses may be any [MessageObject].
 */
@JvmName("untypedMessageChannel")
fun MessageChannel(
    parentContext: CoroutineContext = EmptyCoroutineContext
): MessageChannel<MessageObject, MessageObject> = MessageChannelImpl(parentContext)

/**
 * A channel that only receives responses.
 */
@JvmName("responseMessageChannel")
fun <Response> MessageChannel(
    parentContext: CoroutineContext = EmptyCoroutineContext
): MessageChannel<Nothing, Response> = MessageChannel<Nothing, Response>(parentContext)

/**
 * The types are only checked by the caller: the Bundle carries any Parcelable.
 */
@Suppress("UNCHECKED_CAST")
fun <Request, Response> MessageChannel(
    parentContext: CoroutineContext = EmptyCoroutineContext
): MessageChannel<Request, Response> =
    MessageChannelImpl<MessageObject, MessageObject>(parentContext) as MessageChannel<Request, Response>

/**
 * Receives the next response as [T]; a response of another type fails with ClassCastException.
 */
suspend inline fun <reified T> MessageChannel<*, *>.receive(): T = receive() as T

fun Intent.putMessageChannel(channel: MessageChannel<*, *>): Intent = channel.putInIntent(this)
