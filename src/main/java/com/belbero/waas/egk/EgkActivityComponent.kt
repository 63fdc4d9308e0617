/*
 * Lists the dependencies that the eGK activity and its fragments take from one shared graph,
 * including the log-event channel and the process launcher.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.fragmentresult.FragmentResultSetter
import com.belbero.waas.utils.navigator.NavigationManager
import kotlinx.coroutines.channels.Channel

internal interface EgkActivityComponent {

  val activity: EgkActivity
  val egkNavigator: EgkNavigator
  val fragmentResultSetter: FragmentResultSetter
  val logEvents: Channel<LogEvent>
  val navigationManager: NavigationManager
  val launcher: EgkProcessLauncher
}
