package com.belbero.waas.utils.messenger

import android.os.Parcelable

/**
 * A request or response that travels through a [MessageChannel] inside a Message's Bundle.
 */
interface MessageObject : Parcelable
