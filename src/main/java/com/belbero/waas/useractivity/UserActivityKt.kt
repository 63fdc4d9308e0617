/*
 * Converts the JSON-facing activity models into UserActivityLauncher's types, copying each field
 * by position and mapping every list entry in order.
 */
@file:JvmName("UserActivityKt")

package com.belbero.waas.useractivity

import com.belbero.waas.UserActivityLauncher

fun UserActivities.map(): UserActivityLauncher.UserActivities = UserActivityLauncher.UserActivities(page,
    activities.map(UserActivity::map))

fun UserActivity.map(): UserActivityLauncher.UserActivity = UserActivityLauncher.UserActivity(event, device,
    isSecurityDevice, timestamp)
