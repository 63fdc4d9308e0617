/*
 * Declares the predicate type that MessagesImpl uses to filter parsed WaaSMessage values.
 */
@file:JvmName("MessagesKt")

package com.belbero.waas.service

import com.belbero.waas.service.response.WaaSMessage

internal typealias WaaSMessagePredicate = (message: WaaSMessage) -> Boolean
