/*
 * Collects, for each label value, the subtype of T to decode, plus an optional fallback subtype.
 * When Moshi asks for an adapter, it turns these into a PolymorphicResponseJsonAdapter.
 * Registration through withSubtype and fallback has to happen before Moshi calls create, because
 * create turns the map's current contents into adapters.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.rawType
import java.lang.reflect.Type

class PolymorphicResponseJsonAdapterFactory<T : Any> private constructor(
    private val labels: Set<String>
) : JsonAdapter.Factory {

    @PublishedApi
    internal var fallbackType: Class<out T>? = null

    @PublishedApi
    internal val adapters: MutableMap<Any, Class<out T>> = mutableMapOf()

    companion object {
        fun <T : Any> of(labels: Set<String>): PolymorphicResponseJsonAdapterFactory<T> {
            return PolymorphicResponseJsonAdapterFactory(labels)
        }
    }

    /**
     * Registering the same label value twice keeps only the last subtype.
     */
    inline fun <reified R : T> withSubtype(labelValue: Any): PolymorphicResponseJsonAdapterFactory<T> {
        this.adapters[labelValue] = R::class.java
        return this
    }

    inline fun <reified R : T> fallback(): PolymorphicResponseJsonAdapterFactory<T> {
        this.fallbackType = R::class.java
        return this
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Any other type, or a request with qualifier annotations, gets null so that Moshi asks
        // the next factory.
        return if (type.rawType == AbstractStatusResponse::class.java && annotations.isEmpty()) {
            PolymorphicResponseJsonAdapter(
                moshi = moshi,
                adapters = adapters
                    .map { (labelValue, clazz) -> labelValue to moshi.adapter(clazz) }
                    .toMap(),
                fallbackAdapter = fallbackType?.let(moshi::adapter),
                labels = labels
            )
        } else null
    }
}
