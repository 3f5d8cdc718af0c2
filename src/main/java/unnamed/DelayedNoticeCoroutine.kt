/*
 * After fifteen seconds, shows a no-fix notice and stops waiting, but only while the activity is
 * still waiting and no fix has arrived.
 */
package unnamed

import io.github.torlabex.gpssetter.R
import kotlinx.coroutines.delay

suspend fun delayedNotice(activity: MainActivity) {
    delay(15_000)
    if (activity.isWaitingForFix && !activity.isFixReceived) {
        ViewUtils.showMessage(activity, activity.getString(R.string.location_no_fix_notice))
        activity.cancelWaitingForFix()
    }
}
