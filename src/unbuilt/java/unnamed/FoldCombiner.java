/*
 * Two-argument folding steps chosen by kind. Kind 0 joins N9 elements into a comma-separated
 * string. Any other kind merges an N9 into a P9 by key.
 */
package unnamed;

public final class FoldCombiner implements Xg {
    public final int kind;

    public FoldCombiner(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object j(Object obj1, Object obj2) {
        switch (this.kind) {
            case 0: {
                String acc = (String) obj1;
                N9 element = (N9) obj2;
                Kj.p("acc", acc);
                Kj.p("element", element);
                // An empty acc starts the list without a separator, so folding a then b from ""
                // gives "a, b".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            default: {
                // acc.m(element.getKey()) leaves the remainder without element's key; if that
                // remainder is Fd.b, element alone is returned. Otherwise element is appended, and
                // an entry keyed TYPE_4 is pulled out and put back last.
                P9 acc = (P9) obj1;
                N9 element = (N9) obj2;
                P9 result = element;
                Kj.p("acc", acc);
                Kj.p("element", result);
                P9 removed = acc.m(element.getKey());
                Fd empty = Fd.b;
                if (removed != empty) {
                    MultiCallback key = MultiCallback.TYPE_4;
                    z9 keyed = (z9) removed.d(key);
                    if (keyed == null) {
                        result = new X7(removed, element);
                    } else {
                        // Keep the keyed element last in the combined result
                        P9 left = removed.m(key);
                        if (left == empty) {
                            result = new X7(result, keyed);
                        } else {
                            result = new X7(new X7(left, element), keyed);
                        }
                    }
                }
                return result;
            }
        }
    }
}
