/*
 * Reads styled attributes from XML into public fields, translating each TypedArray index through a
 * fixed table into a case number. Most reads pass the field's current value as the default.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

public final class ItemStyleAttributes {
    public float alpha;
    public int dimension;
    public int flags;
    public int gravity;
    public int intValue;
    public String label;
    public int resId;
    public float ratio;
    public float scale;

    /**
     * Maps a wt.f styleable index to a case in parseAttributes. An index missing from the table
     * reads as 0 from SparseIntArray.get, matches no case and is ignored.
     */
    public static final SparseIntArray ATTR_INDEX_MAP;

    static {
        SparseIntArray ATTR_INDEX_MAP2 = new SparseIntArray();
        ATTR_INDEX_MAP = ATTR_INDEX_MAP2;
        ATTR_INDEX_MAP2.append(3, 1);
        ATTR_INDEX_MAP2.append(5, 2);
        ATTR_INDEX_MAP2.append(9, 3);
        ATTR_INDEX_MAP2.append(2, 4);
        ATTR_INDEX_MAP2.append(1, 5);
        ATTR_INDEX_MAP2.append(0, 6);
        ATTR_INDEX_MAP2.append(4, 7);
        ATTR_INDEX_MAP2.append(8, 8);
        ATTR_INDEX_MAP2.append(7, 9);
        ATTR_INDEX_MAP2.append(6, 10);
    }

    public final void parseAttributes(Context context, AttributeSet set) {
        TypedArray a = context.obtainStyledAttributes(set, wt.f);
        // getIndexCount and getIndex visit only attributes actually present in set, so absent ones
        // never overwrite a field.
        int n = a.getIndexCount();

        for (int i = 0; i < n; ++i) {
            int attr = a.getIndex(i);
            int mapped = ATTR_INDEX_MAP.get(attr);
            switch (mapped) {
                case 1: {
                    this.scale = a.getFloat(attr, this.scale);
                    break;
                }
                case 2: {
                    this.intValue = a.getInt(attr, this.intValue);
                    break;
                }
                case 3: {
                    TypedValue peek = a.peekValue(attr);
                    if (peek.type == 3) {
                        // String value -> ignore (not used elsewhere in this path)
                        String ignore = a.getString(attr);
                    } else {
                        int index = a.getInteger(attr, 0);
                        String enumName = La.c[index];
                    }
                    break;
                }
                case 4: {
                    a.getInt(attr, 0);
                    break;
                }
                case 5: {
                    this.dimension = Z8.f(a, attr, this.dimension);
                    break;
                }
                case 6: {
                    this.gravity = a.getInteger(attr, this.gravity);
                    break;
                }
                case 7: {
                    this.ratio = a.getFloat(attr, this.ratio);
                    break;
                }
                case 8: {
                    this.flags = a.getInteger(attr, this.flags);
                    break;
                }
                case 9: {
                    this.alpha = a.getFloat(attr, this.alpha);
                    break;
                }
                case 10: {
                    // A reference value (TypedValue type 1) sets resId directly. A string (type 3)
                    // sets label and, when it has a '/' after its first character, is also
                    // resolved as a resource id, giving -1 when that fails.
                    TypedValue peek = a.peekValue(attr);
                    int type = peek.type;
                    if (type == 1) {
                        this.resId = a.getResourceId(attr, -1);
                    } else if (type == 3) {
                        this.label = a.getString(attr);
                        if (this.label.indexOf("/") > 0) {
                            this.resId = a.getResourceId(attr, -1);
                        }
                    } else {
                        a.getInteger(attr, this.resId);
                    }
                    break;
                }
            }
        }
        // The TypedArray is recycled once, after the last read.
        a.recycle();
    }
}
