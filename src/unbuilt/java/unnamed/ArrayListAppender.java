/*
 * Singleton sink that adds list items to a holder's state list and ignores null items.
 */
package unnamed;

import java.util.ArrayList;

public final class ArrayListAppender extends ItemSink {
    public static final ArrayListAppender INSTANCE = new ArrayListAppender();

    @Override
    public final void addItem(ItemHolder holder, Object obj) {
        ListItem item = (ListItem) obj;
        if (item == null) {
            return;
        }
        // The holder's items must be an ArrayList, or this cast throws ClassCastException.
        ArrayList<ListItem> items = (ArrayList<ListItem>) holder.state.items;
        items.add(item);
    }
}
