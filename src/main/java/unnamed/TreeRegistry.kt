/*
 * Keeps a list of Logger instances plus an array snapshot of that list, and refuses to add
 * rootTree to it.
 */
package unnamed

import java.util.ArrayList
import java.util.Collections

object TreeRegistry {
    val rootTree = Logger()

    private val TREE_OF_SOULS = "Cannot plant Timber into itself."
    val trees = ArrayList<Logger>()
    // Both fields are guarded by 'trees'.
    @Volatile
    var treeArray = emptyArray<Logger>()

    fun plant(vararg treesToPlant: Logger) {
        for (tree in treesToPlant) {
            requireNotNull(tree) { "trees contained null" }
            // The whole vararg is checked before anything is added, so one bad entry adds nothing.
            if (tree === rootTree) {
                throw IllegalArgumentException(TREE_OF_SOULS)
            }
        }
        // The list is changed and the snapshot replaced under the same lock, so readers of the
        // volatile array always see a complete copy.
        synchronized(trees) {
            Collections.addAll(trees, *treesToPlant)
            treeArray = trees.toTypedArray()
        }
    }
}
