package unnamed

import io.github.torlabex.gpssetter.R
import io.github.torlabex.gpssetter.ui.MapActivity

/** An action on the map screen; action 3 shows the outcome of storing a favorite. */
class MapActivityAction(val activity: MapActivity, val action: Int) : (OperationResult) -> Unit {
    override fun invoke(result: OperationResult) {
        if (result is FailResult) {
            ViewUtils.showMessage(activity, activity.getString(R.string.favorite_not_saved, result.error.orEmpty()))
        } else {
            ViewUtils.showMessage(activity, activity.getString(R.string.favorite_saved))
            activity.updateMarkers()
        }
    }
}
