/*
 * Holds constant int tables grouped by name. The class is abstract and has only static fields, so
 * the tables are reached through the class name. Every table lists its values in ascending order.
 */
package unnamed;

public abstract class StyleableAttrs {
    /**
     * Same contents as attrsChip but a separate array object, so a write to one does not show in
     * the other.
     */
    public static final int[] attrsChipAlt = new int[]{
            16843247, 16843248, 16843249, 16843627, 16843628, 2130968987, 2130969792, 2130969793, 2130969800,
            2130969801
    };
    public static final int[] attrsChip = new int[]{
            16843247, 16843248, 16843249, 16843627, 16843628, 2130968987, 2130969792, 2130969793, 2130969800,
            2130969801
    };
    public static final int[] attrsList = new int[]{
            16842994, 16843062, 2130968635, 2130969512, 2130969688, 2130969718, 2130969982
    };
    public static final int[] attrsTabs = new int[]{
            16843039, 16843040, 2130969501, 2130969506
    };
    public static final int[] attrsIcon = new int[]{
            16843239, 2130969204, 2130969592
    };
    public static final int[] attrsHeader = new int[]{
            16842994, 16843049, 16843050, 2130968641
    };
    public static final int[] attrsWidget = new int[]{
            16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241,
            16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129,
            2130968640, 2130968642, 2130968974, 2130968977, 2130969028, 2130969030, 2130969139, 2130969178,
            2130969183, 2130969210, 2130969241, 2130969252, 2130969591, 2130969619, 2130969691, 2130969709,
            2130969730, 2130969791, 2130969929, 2130970004
    };
    public static final int[] attrsLarge = new int[]{
            16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968980, 2130968981,
            2130968982, 2130968986, 2130969577, 2130969631
    };
    /**
     * Holds a subset of attrsChip's values, in the same relative order.
     */
    public static final int[] attrsMedium = new int[]{
            16843247, 16843248, 16843249, 2130968987, 2130969792, 2130969793
    };
    public static final int[] attrsSmall = new int[]{
            16843534, 2130969692
    };

    public static final int[] attrsBase = new int[]{
            16842930, 16843256, 2130969042, 2130969043
    };
    /**
     * Equals attrsBase with one more trailing value, which is also attrsSingle's only entry.
     */
    public static final int[] attrsExtended = new int[]{
            16842930, 16843256, 2130969042, 2130969043, 2130969986
    };
    public static final int[] attrsSingle = new int[]{
            2130969986
    };
}
