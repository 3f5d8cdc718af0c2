/*
 * One ViewProperty class covers four view properties, selected by kind. Kind 0 is a first boolean
 * flag, 1 is text through ViewAttributeAccess and 2 is text through ViewTextAccess; every other
 * value is a second boolean flag. getValue, setValue and valuesDiffer switch on the same kind, so
 * reads, writes and change checks always address the same property.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class ViewPropertyAccessor extends ViewProperty {
    public final int kind;

    /**
     * super(0) runs first, and the inherited tagKey, type, index and flags are assigned
     * afterwards.
     */
    public ViewPropertyAccessor(int tagKey, Class type, int index, int flags, int kind) {
        super(0);
        this.kind = kind;
        this.tagKey = tagKey;
        this.type = type;
        this.index = index;
        this.flags = flags;
    }

    @Override // unnamed.ViewProperty
    public final Object getValue(View view) {
        int i = this.kind;
        switch (i) {
            case 0:
                return ViewAttributeAccess.getFirstFlag(view);
            case 1:
                return ViewAttributeAccess.getText(view);
            case 2:
                return ViewTextAccess.getText(view);
            default:
                return ViewAttributeAccess.getSecondFlag(view);
        }
    }

    @Override // unnamed.ViewProperty
    public final void setValue(View view, Object value) {
        int i = this.kind;
        switch (i) {
            case 0:
                // The value must match the kind: a Boolean for the flag kinds and a CharSequence
                // for the text kinds, or the cast throws ClassCastException.
                ViewAttributeAccess.setFirstFlag(view, (Boolean) value);
                return;
            case 1:
                ViewAttributeAccess.setText(view, (CharSequence) value);
                return;
            case 2:
                ViewTextAccess.setText(view, (CharSequence) value);
                return;
            default:
                ViewAttributeAccess.setSecondFlag(view, (Boolean) value);
                return;
        }
    }

    @Override // unnamed.ViewProperty
    public final boolean valuesDiffer(Object a, Object b) {
        int first;
        int second;
        int i = this.kind;
        switch (i) {
            case 0:
                // null counts as false, so null against FALSE is no change; for example, a=null
                // and b=TRUE map to 0 and 1 and count as different.
                Boolean bool = (Boolean) a;
                Boolean bool2 = (Boolean) b;
                if (bool != null && bool.booleanValue()) {
                    first = 1;
                } else {
                    first = 0;
                }
                if (bool2 == null || !bool2.booleanValue()) {
                    second = 0;
                } else {
                    second = 1;
                }
                return first != second;
            case 1:
                // TextUtils.equals treats two nulls as equal and otherwise compares content; XOR
                // with true negates the result into a difference test.
                return TextUtils.equals((CharSequence) a, (CharSequence) b) ^ true;
            case 2:
                return TextUtils.equals((CharSequence) a, (CharSequence) b) ^ true;
            default:
                Boolean bool3 = (Boolean) a;
                Boolean bool4 = (Boolean) b;
                if (bool3 != null && bool3.booleanValue()) {
                    first = 1;
                } else {
                    first = 0;
                }
                if (bool4 == null || !bool4.booleanValue()) {
                    second = 0;
                } else {
                    second = 1;
                }
                return first != second;
        }
    }
}
