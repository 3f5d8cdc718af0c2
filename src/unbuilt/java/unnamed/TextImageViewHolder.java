/*
 * Keeps one list row's label TextView and icon ImageView, looked up once when the holder is
 * created, together with the ListAdapter that created it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class TextImageViewHolder extends ViewHolderBase {

    public final ListAdapter adapter;

    public final TextView labelView;

    public final ImageView iconView;

    public TextImageViewHolder(ListAdapter listAdapter, View view) {
        super(view);
        this.adapter = listAdapter;
        // A missing id leaves the field null. A view of another type under these ids makes the
        // cast throw ClassCastException.
        View findViewById = view.findViewById(R.id.item_label_text);
        this.labelView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.item_icon_image);
        this.iconView = (ImageView) findViewById2;
    }
}
