package com.belbero.aok.ident

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyValueStorageImplTest {

    @Test
    fun tenantOutlivesTheInstanceUntilRemoved() {
        KeyValueStorageImpl(ApplicationProvider.getApplicationContext()).putString("TENANT", "app.bw.prod.example")

        val storage = KeyValueStorageImpl(ApplicationProvider.getApplicationContext())
        assertEquals("app.bw.prod.example", storage.getString("TENANT"))
        storage.remove("TENANT")
        assertNull(KeyValueStorageImpl(ApplicationProvider.getApplicationContext()).getString("TENANT"))
    }
}
