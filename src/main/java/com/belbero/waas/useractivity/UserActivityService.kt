/*
 * Defines the service layer over activities: documents arrive as a possibly null list, activities
 * as launcher models, and events as enum values.
 */
package com.belbero.waas.useractivity

import com.belbero.waas.UserActivityLauncher
import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface UserActivityService {
  suspend fun getUserDocuments(): WaaSResult<List<DocumentV3DTO>?>

  suspend fun getUserActivities(page: Int): WaaSResult<UserActivityLauncher.UserActivities>

  suspend fun sendUserActivity(event: UserActivityEvent): WaaSResult<Unit>
}
