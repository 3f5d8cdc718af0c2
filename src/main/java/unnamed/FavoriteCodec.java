/*
 * Converts a list of Favorite records to and from a tab-separated text whose header is id,
 * address, lat, lng. Inside addresses, backslash, tab, newline and carriage return are escaped so
 * each favorite stays on one four-field line. parseFavorites checks every row and undoes that
 * escaping, and formatFavorites writes the same layout. A separate helper deletes text at a
 * collapsed cursor, widened to cover whole AtomicSpan ranges, inside one batch edit. Each instance
 * carries a kind number that picks what createInstance, newCollection and release do, while the
 * other callbacks do nothing or return a fixed value.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.Editable;
import android.text.Selection;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public class FavoriteCodec implements ValueSupplier, MenuCallback, ModelFactory, ValueTransform, ResultListener {

    /**
     * One shared instance for each kind from 1 to 6; kind 1 makes release hand back its argument,
     * and the others make it close the argument.
     */
    public static final FavoriteCodec KIND_1 = new FavoriteCodec(1);
    public static final FavoriteCodec KIND_2 = new FavoriteCodec(2);
    public static final FavoriteCodec KIND_3 = new FavoriteCodec(3);
    public static final FavoriteCodec KIND_4 = new FavoriteCodec(4);
    public static final FavoriteCodec KIND_5 = new FavoriteCodec(5);
    public static final FavoriteCodec KIND_6 = new FavoriteCodec(6);

    public static FavoriteCodec instance;

    /**
     * Picks the branch taken in createInstance (17), newCollection (9 and 10) and release (1);
     * every other value takes the default branch.
     */
    public final int kind;

    public FavoriteCodec(int kind) {
        this.kind = kind;
    }

    /**
     * Reads favorites text into Favorite objects in file order and stops with
     * IllegalArgumentException at the first bad header, row, number or escape instead of skipping
     * it. Row numbers in messages are index + 2, which counts the header as row 1 and only
     * non-empty lines after it, so with no blank lines the first data line is row 2.
     */
    public static ArrayList parseFavorites(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        List lines = new ArrayList();
        // lineSequence splits on \n, \r\n and \r, so either line ending parses the same; text that
        // ends in a newline yields a trailing empty line, which the filter below drops.
        Iterator lineIterator = StringsKt.lineSequence(text).iterator();
        while (lineIterator.hasNext()) {
            lines.add(lineIterator.next());
        }
        String header = lines.isEmpty() ? null : (String) lines.get(0);
        // The byte order mark U+FEFF is dropped from the header only; one on a later line stays in
        // that row's first field and makes its ID invalid.
        if (header != null && header.startsWith("\uFEFF")) {
            header = header.substring(1);
        }
        if (!Intrinsics.areEqual(header, "id\taddress\tlat\tlng")) {
            throw new IllegalArgumentException("Expected favorites text file header");
        }
        // Every line after the header that is not empty is a favorite row
        List rows = new ArrayList();
        for (Object obj : lines.subList(1, lines.size())) {
            String rowText = (String) obj;
            // Whitespace-only lines are kept here and then fail the four-field check.
            if (rowText.length() > 0) {
                rows.add(obj);
            }
        }
        ArrayList favorites = new ArrayList();
        int index = 0;
        for (Object row : rows) {
            int nextIndex = index + 1;
            // Throws if the counter has wrapped negative after Integer.MAX_VALUE rows.
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            String line = (String) row;
            // Limit 0 means no limit, so a raw tab in the address gives five or more fields and
            // the row is rejected; formatFavorites writes tabs in addresses as \t, which keeps
            // such rows at four fields.
            List fields = StringsKt.split(line, new String[]{"\t"}, false, 0);
            if (fields.size() != 4) {
                String message = "Invalid favorites row " + (index + 2);
                throw new IllegalArgumentException(message);
            }
            // Field 0 must be a base-10 long of zero or more; a value beyond the long range gives
            // null and fails too.
            Long parsedId = StringsKt.toLongOrNull((String) fields.get(0));
            if (parsedId == null) {
                String message = "Invalid favorite ID on row " + (index + 2);
                throw new IllegalArgumentException(message);
            }
            long idValue = parsedId.longValue();
            if (idValue < 0) {
                String message = "Favorite ID must not be negative on row " + (index + 2);
                throw new IllegalArgumentException(message);
            }
            // Both coordinates are parsed before either range is checked, so a row with latitude
            // 95 and an unparsable longitude reports the longitude.
            Double parsedLatitude = StringsKt.toDoubleOrNull((String) fields.get(2));
            if (parsedLatitude == null) {
                String message = "Invalid latitude on row " + (index + 2);
                throw new IllegalArgumentException(message);
            }
            double latitudeValue = parsedLatitude.doubleValue();
            Double parsedLongitude = StringsKt.toDoubleOrNull((String) fields.get(3));
            if (parsedLongitude == null) {
                String message = "Invalid longitude on row " + (index + 2);
                throw new IllegalArgumentException(message);
            }
            double longitudeValue = parsedLongitude.doubleValue();
            if (Double.isInfinite(latitudeValue) || Double.isNaN(latitudeValue) || -90.0d > latitudeValue || latitudeValue > 90.0d) {
                String message = "Invalid latitude on row " + (index + 2);
                throw new IllegalArgumentException(message);
            }
            // Longitude must lie in [-180, 180] inclusive, with NaN and infinity rejected the same
            // way.
            if (Double.isInfinite(longitudeValue) || Double.isNaN(longitudeValue) || -180.0d > longitudeValue || longitudeValue > 180.0d) {
                String message = "Invalid longitude on row " + (index + 2);
                throw new IllegalArgumentException(message);
            }
            // Undoes the address escaping: a backslash must be followed by a backslash, n, r or t,
            // which give a backslash, newline, carriage return or tab. For example, the
            // four-character field a\tb becomes a, tab, b. A lone trailing backslash or any other
            // follower such as \x is an error.
            String extracted = (String) fields.get(1);
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < extracted.length()) {
                char ch = extracted.charAt(i);
                if (ch != '\\') {
                    sb.append(ch);
                    i++;
                } else {
                    int escapeIndex = i + 1;
                    if (escapeIndex >= extracted.length()) {
                        throw new IllegalArgumentException("Invalid escape in favorite address");
                    }
                    char escaped = extracted.charAt(escapeIndex);
                    // The fallback value of this conditional is never appended, because the check
                    // below throws for any other follower.
                    char c = escaped != '\\' ? escaped != 'n' ? escaped != 'r' ? escaped != 't' ? '\\' : '\t' : '\r' : '\n' : '\\';
                    if (escaped == '\\' || escaped == 'n' || escaped == 'r' || escaped == 't') {
                        sb.append(c);
                        i += 2;
                    } else {
                        throw new IllegalArgumentException("Invalid escape sequence: \\" + escaped);
                    }
                }
            }
            // IDs are not compared across rows, so duplicate IDs are all returned.
            favorites.add(new Favorite(Long.valueOf(idValue), sb.toString(), Double.valueOf(latitudeValue), Double.valueOf(longitudeValue)));
            index = nextIndex;
        }
        return favorites;
    }

    /**
     * Writes the header, then one tab-separated line per favorite in list order, each ending in
     * \n; an empty list gives just the header line. A null id, latitude or longitude throws
     * IllegalStateException, and then no text is returned.
     */
    public static String formatFavorites(List list) {
        Intrinsics.checkNotNullParameter(list, "favorites");
        StringBuilder sb = new StringBuilder();
        sb.append("id\taddress\tlat\tlng\n");
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Favorite favorite = (Favorite) it.next();
            Long idValue = favorite.id;
            if (idValue == null) {
                throw new IllegalStateException("Favorite is missing its ID");
            }
            long longValue = idValue.longValue();
            Double latitude = favorite.latitude;
            if (latitude == null) {
                throw new IllegalStateException("Favorite is missing its latitude");
            }
            double latitudeValue = latitude.doubleValue();
            Double longitude = favorite.longitude;
            if (longitude == null) {
                throw new IllegalStateException("Favorite is missing its longitude");
            }
            double longitudeValue = longitude.doubleValue();
            // Values are not range-checked here, so a negative ID or an out-of-range coordinate is
            // written out, and parseFavorites would reject it.
            sb.append(longValue);
            sb.append('\t');
            String address = favorite.address;
            // A null address is written as an empty field.
            if (address == null) {
                address = "";
            }
            StringBuilder escapedAddress = new StringBuilder();
            int i = 0;
            while (i < address.length()) {
                char ch = address.charAt(i);
                // This is the inverse of the parser's escape table: an address holding line1,
                // newline, line2 is written as line1\nline2 with a literal backslash and n, which
                // keeps the favorite on one line.
                escapedAddress.append(ch != '\t' ? ch != '\n' ? ch != '\r' ? ch != '\\' ? String.valueOf(ch) : "\\\\" : "\\r" : "\\n" : "\\t");
                i++;
            }
            sb.append(escapedAddress.toString());
            sb.append('\t');
            sb.append(latitudeValue);
            sb.append('\t');
            sb.append(longitudeValue);
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * Deletes around a collapsed cursor only when an AtomicSpan lies within reach of the deletion,
     * and then removes each such span whole. beforeLength and afterLength count chars, or code
     * points when inCodePoints is set. Returns false and changes nothing for a null editable,
     * negative lengths, a selection that is absent or not collapsed, a split surrogate pair in
     * code-point mode, or no span found.
     */
    public static boolean deleteSpansAtSelection(BatchInputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (start == -1 || end == -1 || start != end) {
            return false;
        }
        int rangeEnd;
        if (inCodePoints) {
            // Step back over beforeLength code points; a broken surrogate pair gives -1
            int remaining = Math.max(beforeLength, 0);
            int length = editable.length();
            if (start < 0 || length < start || remaining < 0) {
                start = -1;
            } else {
                // pendingHigh is set after a low surrogate, and the next char back must be its
                // high surrogate; with the cursor after a surrogate-pair emoji and beforeLength 1,
                // start moves back by 2.
                boolean pendingHigh = false;
                while (remaining != 0) {
                    start--;
                    if (start < 0) {
                        // Running out of text early clamps to 0, unless the walk stops between the
                        // two halves of a pair.
                        start = pendingHigh ? -1 : 0;
                        break;
                    }
                    char ch = editable.charAt(start);
                    if (pendingHigh) {
                        if (!Character.isHighSurrogate(ch)) {
                            start = -1;
                            break;
                        }
                        remaining--;
                        pendingHigh = false;
                    } else if (!Character.isSurrogate(ch)) {
                        remaining--;
                    } else if (Character.isHighSurrogate(ch)) {
                        start = -1;
                        break;
                    } else {
                        pendingHigh = true;
                    }
                }
            }
            // Step forward over afterLength code points in the same way
            int remainingAfter = Math.max(afterLength, 0);
            int length2 = editable.length();
            if (end < 0 || length2 < end || remainingAfter < 0) {
                rangeEnd = -1;
            } else {
                // pendingLow is set after a high surrogate; the next char must be the low one, and
                // reaching the end in between gives -1.
                boolean pendingLow = false;
                while (true) {
                    if (remainingAfter == 0) {
                        rangeEnd = end;
                        break;
                    }
                    if (end >= length2) {
                        rangeEnd = pendingLow ? -1 : length2;
                        break;
                    }
                    char ch = editable.charAt(end);
                    if (pendingLow) {
                        if (!Character.isLowSurrogate(ch)) {
                            rangeEnd = -1;
                            break;
                        }
                        remainingAfter--;
                        end++;
                        pendingLow = false;
                    } else if (!Character.isSurrogate(ch)) {
                        remainingAfter--;
                        end++;
                    } else if (Character.isLowSurrogate(ch)) {
                        rangeEnd = -1;
                        break;
                    } else {
                        end++;
                        pendingLow = true;
                    }
                }
            }
            if (start == -1 || rangeEnd == -1) {
                return false;
            }
        } else {
            // Char mode clamps to the text bounds instead of failing; a cursor at 5 with
            // beforeLength 10 and afterLength 2 in 6 chars gives the range 0 to 6.
            int newStart = Math.max(start - beforeLength, 0);
            rangeEnd = Math.min(end + afterLength, editable.length());
            start = newStart;
        }
        // Each span found pulls the range out to its own start and end, so no found span is partly
        // deleted.
        AtomicSpan[] spans = editable.getSpans(start, rangeEnd, AtomicSpan.class);
        if (spans == null || spans.length <= 0) {
            return false;
        }
        for (AtomicSpan suggestionSpan : spans) {
            start = Math.min(editable.getSpanStart(suggestionSpan), start);
            rangeEnd = Math.max(editable.getSpanEnd(suggestionSpan), rangeEnd);
        }
        int from = Math.max(start, 0);
        int to = Math.min(rangeEnd, editable.length());
        // The batch edit delivers the delete to the input connection as one grouped change.
        inputConnection.beginBatchEdit();
        editable.delete(from, to);
        inputConnection.endBatchEdit();
        return true;
    }

    @Override
    public void onStateChanged(MenuModel model, boolean changed) {
    }

    @Override
    public StateModel createInstance(Class clazz) {
        // Kind 17 builds a CustomModel whatever clazz is. Other kinds need clazz to have a
        // reachable no-argument constructor, and they wrap reflection failures in a
        // RuntimeException that names clazz.
        switch (this.kind) {
            case 17:
                return new CustomModel();
            default:
                try {
                    return (StateModel) clazz.getDeclaredConstructor().newInstance();
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException("Cannot create an instance of " + clazz, e);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Cannot create an instance of " + clazz, e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot create an instance of " + clazz, e);
                } catch (InvocationTargetException e) {
                    // Passed on unwrapped, as an unchecked throw
                    throw sneakyThrow(e);
                }
        }
    }

    @Override
    public void onResult(int resultCode, Serializable resultValue) {
    }

    @Override
    public void onFinished() {
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // GET_SIGNATURES fills the signatures field. An unknown package throws
        // NameNotFoundException.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    @Override
    public Object newCollection() {
        // Kind 9 gives a ConcurrentHashMap, kind 10 an ItemStore and any other kind an ArrayDeque;
        // the return type is Object, so callers cast.
        switch (this.kind) {
            case 9:
                return new ConcurrentHashMap();
            case 10:
                return new ItemStore();
            default:
                return new ArrayDeque();
        }
    }

    @Override
    public Object release(Object resourceFactoryObject) {
        // Kind 1 hands back its argument as a CachedValue and throws ClassCastException for other
        // types; other kinds close the argument, which must be a ClosableResource, and return
        // null.
        switch (this.kind) {
            case 1:
                return (CachedValue) resourceFactoryObject;
            default:
                ((ClosableResource) resourceFactoryObject).close();
                return null;
        }
    }

    @Override
    public boolean isSupported(MenuModel model) {
        // No kind supports any menu model.
        return false;
    }

    /**
     * Rethrows any Throwable without declaring it: T is inferred as RuntimeException at the call
     * site and the cast is erased, so a checked exception passes through unchanged. The
     * RuntimeException return type lets callers write throw sneakyThrow(e) to end a branch; the
     * method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
