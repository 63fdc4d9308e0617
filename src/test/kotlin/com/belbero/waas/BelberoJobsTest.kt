package com.belbero.waas

import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationUpdate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SDK's jobs through Belbero.instance(app), behind the TAK licence check, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class BelberoJobsTest {

    private val sdk = StandInBelbero()

    @After
    fun stop() = sdk.stop()

    @Test
    fun theStartRegistersTheDeviceAndWithoutAStoredUserItIsNotInSingleUserMode() {
        assertEquals(OperationUpdate.Status.SUCCEEDED, sdk.initialize().update.status)

        sdk.belbero.checkSingleUserMode()
        assertEquals(false, sdk.await(Operation.CHECK_SINGLE_USER_MODE).success?.singleUserMode)
    }

    @Test
    fun theTakIdIsTheOneTheStandInMadeAtRegistration() {
        sdk.initialize()

        sdk.belbero.getTakIdIfAvailable()
        assertEquals(sdk.takIdentifier(), sdk.await(Operation.GET_TAK_ID).success?.takId)
    }
}
