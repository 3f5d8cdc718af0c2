package unnamed

import kotlinx.coroutines.delay

suspend fun delayedNotice(activity: MainActivity) {
    delay(15_000)
    if (activity.isWaitingForFix && !activity.isFixReceived) {
        ViewUtils.showMessage(activity, activity.getString(2131820692))
        activity.cancelWaitingForFix()
    }
}
