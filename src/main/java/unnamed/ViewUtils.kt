/*
 * Small helpers that show a long toast and check a runtime permission through ContextCompat.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import androidx.core.content.ContextCompat

object ViewUtils {
    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    fun checkSelfPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
