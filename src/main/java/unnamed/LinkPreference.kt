package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference

/** A preference that opens its URL (attribute url) after a confirmation. */
class LinkPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {
    @JvmField
    val url: String = attrs?.getAttributeValue(null, "url").orEmpty()
}
