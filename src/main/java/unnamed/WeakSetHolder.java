/*
 * When the class loads, it creates a set view over a new WeakHashMap, whose entries drop once
 * their keys are weakly reachable.
 */
package unnamed;

import java.util.Collections;
import java.util.WeakHashMap;

public final class WeakSetHolder {
    static {
        Collections.newSetFromMap(new WeakHashMap<>());
    }
}
