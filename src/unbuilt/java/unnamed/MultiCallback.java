/*
 * Static helpers for percent-encoding and percent-decoding text ranges, splitting a query string,
 * reading and writing a tab-separated favorites file, hex and UTF-8 byte conversion, building a
 * location symbol layer for the map, and deleting whole rB spans around a collapsed cursor in an
 * Editable. The helpers share no state. The only helper another one calls is isPercentEncodedAt,
 * which percentEncode$default uses when strict checking of '%' is on. Each instance is a small
 * strategy: its kind, fixed at construction, picks what r() creates and what s() does with its
 * argument, and the static constants are prebuilt instances. parseFavorites and formatFavorites
 * use the same header and the same backslash escapes, so an address written by one is read back
 * unchanged by the other.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

import org.maplibre.android.style.layers.SymbolLayer;

public final class MultiCallback implements B9, O9, br, Hs, QC, Km {
    public static final MultiCallback TYPE_TO_STRING = new MultiCallback(0);
    public static final MultiCallback TYPE_1 = new MultiCallback(1);
    public static final MultiCallback TYPE_CAST = new MultiCallback(2);
    public static final MultiCallback TYPE_3 = new MultiCallback(3);
    public static final MultiCallback TYPE_4 = new MultiCallback(4);
    public static final MultiCallback TYPE_5 = new MultiCallback(5);
    public static final MultiCallback TYPE_6 = new MultiCallback(6);
    public static final MultiCallback TYPE_8 = new MultiCallback(8);
    public static final MultiCallback TYPE_9 = new MultiCallback(9);
    public static final MultiCallback TYPE_10 = new MultiCallback(10);
    public static MultiCallback sCurrent;
    public static MultiCallback sNext;
    /**
     * Chooses the branch taken in r() and s(). It is final, so an instance's behavior never
     * changes after construction.
     */
    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Each set bit in mask replaces an argument with its default: 0x1 makes pos 0, 0x2 makes limit
     * the string length, and 0x8, 0x10 and 0x20 clear alreadyEncoded, strict and plusIsSpace.
     * unicodeAllowed is honored only when 0x40 is clear. The range pos..limit is scanned first,
     * and if no code point needs changing the plain substring is returned without building a
     * buffer.
     */
    public static String percentEncode$default(String str, int pos, int limit, String encodeSet, boolean alreadyEncoded,
            boolean strict, boolean plusIsSpace, boolean unicodeAllowed, int mask) {
        boolean allowUnicode = false;
        if ((mask & 1) != 0) {
            pos = 0;
        }
        if ((mask & 2) != 0) {
            limit = str.length();
        }
        if ((mask & 8) != 0) {
            alreadyEncoded = false;
        }
        if ((mask & 0x10) != 0) {
            strict = false;
        }
        if ((mask & 0x20) != 0) {
            plusIsSpace = false;
        }
        if ((mask & 0x40) == 0) {
            allowUnicode = unicodeAllowed;
        }
        Kj.p("<this>", str);
        int i = pos;
        String result;
        while (i < limit) {
            int codePoint = str.codePointAt(i);
            // A code point passes unchanged only when it is 32 or more and not 127, is ASCII or
            // Unicode is allowed, and is not in encodeSet. A '%' (37) also passes only when the
            // input counts as already encoded and, in strict mode, it starts a valid %XX triple. A
            // '+' (43) is not passed while plusIsSpace is on.
            if (codePoint >= 32 && codePoint != 127 && (codePoint < 128 || allowUnicode)
                    && !Fy.q(encodeSet, (char) codePoint)
                    && (codePoint != 37 || alreadyEncoded && (!strict || isPercentEncodedAt(i, limit, str)))
                    && (codePoint != 43 || !plusIsSpace)) {
                i += Character.charCount(codePoint);
                continue;
            }
            // Copy the unchanged prefix, then encode the rest
            Q5 out = new Q5();
            out.O(pos, i, str);
            Q5 utf8Buffer = null;
            int c;
            for (; i < limit; i += Character.charCount(c)) {
                c = str.codePointAt(i);
                // With alreadyEncoded set, tab, line feed, form feed and carriage return (9, 10,
                // 12, 13) are dropped from the output. Otherwise, being under 32, they reach the
                // escaping branch below.
                if (!alreadyEncoded || c != 9 && c != 10 && c != 12 && c != 13) {
                    if (c == 43 && plusIsSpace) {
                        // A '+' meant as a space stays '+' when the input is already encoded.
                        // Otherwise it is written as %2B so that decoding with plusIsSpace does
                        // not turn it into a space.
                        out.P(alreadyEncoded ? "+" : "%2B");
                    } else if (c >= 32 && c != 127 && (c < 128 || allowUnicode)
                            && !Fy.q(encodeSet, (char) c)
                            && (c != 37 || alreadyEncoded && (!strict || isPercentEncodedAt(i, limit, str)))) {
                        out.Q(c);
                    } else {
                        // utf8Buffer is created on first need and then reused. Each escaped code
                        // point is written into it and drained byte by byte, so a code point that
                        // yields several bytes produces several triples.
                        if (utf8Buffer == null) {
                            utf8Buffer = new Q5();
                        }
                        utf8Buffer.Q(c);
                        while (!utf8Buffer.d()) {
                            byte b = utf8Buffer.m();
                            // Each byte becomes '%' followed by two digits from hj.k, high nibble
                            // first, then low. For example a line feed, byte 10, gives '%' then
                            // hj.k[0] and hj.k[10].
                            out.K(37);
                            char[] hexDigits = hj.k;
                            out.K(hexDigits[(b & 0xff) >> 4 & 0xf]);
                            out.K(hexDigits[b & 0xf]);
                        }
                    }
                }
            }
            result = out.D();
            return result;
        }
        result = str.substring(pos, limit);
        Kj.o("this as java.lang.String\u2026ing(startIndex, endIndex)", result);
        return result;
    }

    /**
     * Kj.h rejects a zero styleResId before any attribute is read. The insets come from indices 0,
     * 2, 1 and 3 of Dt.p into left, top, right and bottom, so the index order differs from the
     * Rect order. The TypedArray is recycled only after its last read, at indices 5 and 6, since
     * reading after recycle is not allowed. The returned instance has kind 14, which neither r()
     * nor s() names, so both take their default branches for it.
     */
    public static MultiCallback fromStyleRes(Context context, int styleResId) {
        Kj.h("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
        TypedArray typedArray = context.obtainStyledAttributes(styleResId, Dt.p);
        int left = typedArray.getDimensionPixelOffset(0, 0);
        int top = typedArray.getDimensionPixelOffset(2, 0);
        int right = typedArray.getDimensionPixelOffset(1, 0);
        int bottom = typedArray.getDimensionPixelOffset(3, 0);
        Rect rect = new Rect(left, top, right, bottom);
        Dr.v(context, typedArray, 4);
        Dr.v(context, typedArray, 9);
        Dr.v(context, typedArray, 7);
        typedArray.getDimensionPixelSize(8, 0);
        ex.a(context, typedArray.getResourceId(5, 0), typedArray.getResourceId(6, 0), new j(0)).a();
        typedArray.recycle();
        MultiCallback calendarItemStyle = new MultiCallback(14);
        Kj.i(rect.left);
        Kj.i(rect.top);
        Kj.i(rect.right);
        Kj.i(rect.bottom);
        return calendarItemStyle;
    }

    /**
     * Splits text into lines with the ol iterator and treats the first line as the header. Every
     * later non-empty line is a row of exactly four tab-separated fields: id, escaped address,
     * latitude and longitude. A bad header, row, number, range or escape throws
     * IllegalArgumentException, so the call returns either every favorite or none.
     */
    public static ArrayList parseFavorites(String text) {
        Kj.p("text", text);
        Iterator lineIterator = new ol(text);
        boolean hasLines = lineIterator.hasNext();
        List rows = Hd.b;
        List lines;
        if (!hasLines) {
            lines = rows;
        } else {
            Object first = lineIterator.next();
            if (!lineIterator.hasNext()) {
                lines = Dr.Q(first);
            } else {
                ArrayList allLines = new ArrayList<>();
                allLines.add(first);
                while (lineIterator.hasNext()) {
                    allLines.add(lineIterator.next());
                }
                lines = allLines;
            }
        }
        String header = (String) M7.x0(lines);
        if (!Kj.e(header != null ? Fy.A(header, "\ufeff") : null, "id\taddress\tlat\tlng")) {
            throw new IllegalArgumentException("Expected favorites text file header");
        }
        // Rows are all lines after the header. A single row goes through Dr.Q and M7.B0. Longer
        // runs are copied from index 1, by index on RandomAccess lists and otherwise through a
        // listIterator, so get is never called on a sequential list.
        int rowCount = lines.size() - 1;
        if (rowCount > 0) {
            if (rowCount == 1) {
                rows = Dr.Q(M7.B0(lines));
            } else {
                ArrayList dataLines = new ArrayList<>(rowCount);
                rows = dataLines;
                if (lines instanceof RandomAccess) {
                    int size = lines.size();
                    for (int lineIndex = 1; lineIndex < size; lineIndex++) {
                        dataLines.add(lines.get(lineIndex));
                    }
                } else {
                    Iterator rest = lines.listIterator(1);
                    while (rest.hasNext()) {
                        dataLines.add(rest.next());
                    }
                }
            }
        }
        // Empty lines are dropped before numbering, so index counts only non-empty rows.
        ArrayList nonEmptyRows = new ArrayList<>();
        Iterator rowIterator = rows.iterator();
        while (rowIterator.hasNext()) {
            Object row = rowIterator.next();
            if (((String) row).length() > 0) {
                nonEmptyRows.add(row);
            }
        }
        int capacity = O7.r0(nonEmptyRows);
        ArrayList favorites = new ArrayList<>(capacity);
        int index = 0;
        for (Object row : nonEmptyRows) {
            int nextIndex = index + 1;
            if (index < 0) {
                N7.q0();
                throw null;
            }
            // Fy.E splits on tab. Addresses are written with tabs escaped, so a real tab never
            // adds a field, and any row with other than four fields is rejected.
            List fields = Fy.E((String) row, new char[]{'\t'});
            if (fields.size() != 4) {
                // Reported row numbers are index + 2: one for the header and one to make them
                // 1-based, so the first data row is row 2.
                String message = C.d(index + 2, "Invalid favorites row ").toString();
                throw new IllegalArgumentException(message);
            }
            // Ny.j and My.h give null for text they cannot parse, and that is reported with the
            // row number. A zero ID is accepted; only negative ones are refused.
            Long id = Ny.j((String) fields.get(0));
            if (id == null) {
                String message = C.d(index + 2, "Invalid favorite ID on row ");
                throw new IllegalArgumentException(message);
            }
            if (id < 0L) {
                String message = C.d(index + 2, "Favorite ID must not be negative on row ").toString();
                throw new IllegalArgumentException(message);
            }
            Double latitude = My.h((String) fields.get(2));
            if (latitude == null) {
                String message = C.d(index + 2, "Invalid latitude on row ");
                throw new IllegalArgumentException(message);
            }
            double lat = latitude;
            Double longitude = My.h((String) fields.get(3));
            if (longitude == null) {
                String message = C.d(index + 2, "Invalid longitude on row ");
                throw new IllegalArgumentException(message);
            }
            double lng = longitude;
            // Latitude must be finite and within -90 to 90, and longitude within -180 to 180, with
            // both ends included. For example 90.0 passes and 90.5 throws.
            if (Double.isInfinite(lat) || Double.isNaN(lat) || !(-90.0 <= lat) || !(lat <= 90.0)) {
                String message = C.d(index + 2, "Invalid latitude on row ").toString();
                throw new IllegalArgumentException(message);
            }
            if (Double.isInfinite(lng) || Double.isNaN(lng) || !(-180.0 <= lng) || !(lng <= 180.0)) {
                String message = C.d(index + 2, "Invalid longitude on row ").toString();
                throw new IllegalArgumentException(message);
            }
            String escapedAddress = (String) fields.get(1);
            // Undo the escaping of backslash, newline, carriage return and tab
            StringBuilder address = new StringBuilder();
            int pos = 0;
            // A backslash must be followed by a backslash, n, r or t, which become a backslash
            // (92), line feed, carriage return or tab, and the scan then skips both characters. A
            // lone trailing backslash or any other letter throws. For example the four characters
            // a, backslash, t, b become a, tab, b.
            while (pos < escapedAddress.length()) {
                char charAt = escapedAddress.charAt(pos);
                int unescaped = 92;
                if (charAt != '\\') {
                    address.append(charAt);
                    pos++;
                    continue;
                }
                int escapePos = pos + 1;
                if (escapePos >= escapedAddress.length()) {
                    throw new IllegalArgumentException("Invalid escape in favorite address");
                }
                char escapeChar = escapedAddress.charAt(escapePos);
                if (escapeChar != '\\') {
                    if (escapeChar != 'n') {
                        if (escapeChar != 'r') {
                            if (escapeChar != 't') {
                                String message = "Invalid escape sequence: \\" + escapeChar;
                                throw new IllegalArgumentException(message);
                            }
                            unescaped = 9;
                        } else {
                            unescaped = 13;
                        }
                    } else {
                        unescaped = 10;
                    }
                }
                address.append((char) unescaped);
                pos += 2;
            }
            String addressText = address.toString();
            favorites.add(new Favorite(id, addressText, latitude, longitude));
            index = nextIndex;
        }
        return favorites;
    }

    /**
     * Each pair of characters makes one byte: La.c of the first is shifted left four bits and
     * added to La.c of the second. An odd length therefore throws before any work.
     */
    public static Z5 decodeHex(String hex) {
        if (hex.length() % 2 != 0) {
            String message = "Unexpected hex string: ".concat(hex);
            throw new IllegalArgumentException(message.toString());
        }
        int size = hex.length() / 2;
        byte[] result = new byte[size];
        for (int i = 0; i < size; i++) {
            int charIndex = i * 2;
            int high = La.c(hex.charAt(charIndex)) << 4;
            result[i] = (byte) (La.c(hex.charAt(charIndex + 1)) + high);
        }
        return new Z5(result);
    }

    /**
     * Writes the header parseFavorites expects, then one newline-terminated line per favorite; an
     * empty list gives only the header line. A missing ID, latitude or longitude throws
     * IllegalStateException, while a null address is written as empty.
     */
    public static String formatFavorites(List favorites) {
        Kj.p("favorites", favorites);
        StringBuilder builder = new StringBuilder("id\taddress\tlat\tlng\n");
        for (Favorite favorite : (List<Favorite>) favorites) {
            Long id = favorite.id;
            if (id == null) {
                throw new IllegalStateException("Favorite is missing its ID");
            }
            long idValue = id;
            Double latitude = favorite.latitude;
            if (latitude == null) {
                throw new IllegalStateException("Favorite is missing its latitude");
            }
            double lat = latitude;
            Double longitude = favorite.longitude;
            if (longitude == null) {
                throw new IllegalStateException("Favorite is missing its longitude");
            }
            double lng = longitude;
            builder.append(idValue);
            builder.append('\t');
            String address = favorite.address;
            if (address == null) {
                address = "";
            }
            // Escape characters that would break the tab-separated format
            StringBuilder escaped = new StringBuilder();
            // Tab, line feed, carriage return and backslash become backslash-t, backslash-n,
            // backslash-r and a doubled backslash, the exact escapes parseFavorites undoes. The
            // address therefore never adds fields or lines; for example a, tab, b is written as a,
            // backslash, t, b.
            for (int i = 0; i < address.length(); i++) {
                char charAt = address.charAt(i);
                escaped.append(charAt != '\t'
                        ? charAt != '\n' ? charAt != '\r' ? charAt != '\\' ? String.valueOf(charAt) : "\\\\" : "\\r"
                        : "\\n" : "\\t");
            }
            builder.append(escaped.toString());
            builder.append('\t');
            // Coordinates use StringBuilder's double formatting: 52.5 is written as 52.5, but
            // 0.00001 becomes 1.0E-5.
            builder.append(lat);
            builder.append('\t');
            builder.append(lng);
            builder.append('\n');
        }
        return builder.toString();
    }

    /**
     * Encodes text with the charset e7.a and wraps the bytes in a Z5. The source string is also
     * stored in the Z5's d field, so the object carries both forms from the start.
     */
    public static Z5 encodeUtf8(String text) {
        Kj.p("<this>", text);
        byte[] bytes = text.getBytes(e7.a);
        Kj.o("this as java.lang.String).getBytes(charset)", bytes);
        Z5 byteString = new Z5(bytes);
        byteString.d = text;
        return byteString;
    }

    /**
     * Builds a symbol layer on mapbox-location-source whose icons may overlap, ignore placement
     * and align their rotation to the map. icon-rotate, icon-image and icon-offset are each an
     * ne.d expression keyed on the literal layer id passed in. Each expression has a fallback
     * value followed by ne.e pairs of a location layer id and its value, so one builder serves
     * every location layer.
     */
    public static SymbolLayer createLocationSymbolLayer(String locationLayerId) {
        SymbolLayer layer = new SymbolLayer();
        layer.initialize(locationLayerId, "mapbox-location-source");
        Boolean enabled = Boolean.TRUE;
        Gk allowOverlap = new Gk("icon-allow-overlap", enabled);
        Gk ignorePlacement = new Gk("icon-ignore-placement", enabled);
        Gk rotationAlignment = new Gk("icon-rotation-alignment", "map");
        ke rotateLayerId = new ke(locationLayerId);
        Float zero = 0.0F;
        // Rotation falls back to 0. The foreground, background and shadow layers read
        // mapbox-property-gps-bearing, and the bearing layer reads
        // mapbox-property-compass-bearing.
        ne rotateExpression = ne.d(rotateLayerId, new ke(zero),
                ne.e("mapbox-location-foreground-layer", ne.a("mapbox-property-gps-bearing")),
                ne.e("mapbox-location-background-layer", ne.a("mapbox-property-gps-bearing")),
                ne.e("mapbox-location-shadow-layer", ne.a("mapbox-property-gps-bearing")),
                ne.e("mapbox-location-bearing-layer", ne.a("mapbox-property-compass-bearing")));
        Gk iconRotate = new Gk("icon-rotate", rotateExpression);
        ke imageLayerId = new ke(locationLayerId);
        ke emptyImage = new ke("");
        J2[] imageStops = new J2[4];
        // The foreground and background images are case expressions. When
        // mapbox-property-location-stale holds, the stale icon property is used; otherwise the
        // normal icon property is used.
        ne[] foregroundCase = {ne.a("mapbox-property-location-stale"), ne.a("mapbox-property-foreground-stale-icon"),
                ne.a("mapbox-property-foreground-icon")};
        imageStops[0] = ne.e("mapbox-location-foreground-layer", new ne("case", foregroundCase));
        ne[] backgroundCase = {ne.a("mapbox-property-location-stale"), ne.a("mapbox-property-background-stale-icon"),
                ne.a("mapbox-property-background-icon")};
        imageStops[1] = ne.e("mapbox-location-background-layer", new ne("case", backgroundCase));
        imageStops[2] = ne.e("mapbox-location-shadow-layer", new ke("mapbox-location-shadow-icon"));
        imageStops[3] = ne.e("mapbox-location-bearing-layer", ne.a("mapbox-property-shadow-icon"));
        // A layer id not listed gets the empty image name.
        ne imageExpression = ne.d(imageLayerId, emptyImage, imageStops);
        Gk iconImage = new Gk("icon-image", imageExpression);
        ke offsetLayerId = new ke(locationLayerId);
        Float[] zeroOffset = {0.0F, 0.0F};
        ne[] offsetLiteral = {new le(zeroOffset)};
        // Offsets fall back to the literal [0, 0]; only the foreground and shadow layers take an
        // offset from a property.
        ne offsetExpression = ne.d(offsetLayerId, new ne("literal", offsetLiteral),
                ne.e(new ke("mapbox-location-foreground-layer"), ne.a("mapbox-property-foreground-icon-offset")),
                ne.e(new ke("mapbox-location-shadow-layer"), ne.a("mapbox-property-shadow-icon-offset")));
        layer.d(allowOverlap, ignorePlacement, rotationAlignment, iconRotate, iconImage,
                new Gk("icon-offset", offsetExpression));
        return layer;
    }

    /**
     * Removes whole rB spans near a collapsed cursor. The range runs deleteBefore units before the
     * cursor to deleteAfter units after it, is widened to cover every overlapping rB span, and is
     * deleted in one batch edit on editor. Returns true only when at least one rB span was found
     * and deleted. A null editable, a negative count, no selection or a non-empty selection
     * changes nothing and returns false. With codePoint set the counts are in code points,
     * otherwise in chars.
     */
    public static boolean deleteSpansAroundCursor(rd editor, Editable editable, int deleteBefore, int deleteAfter,
            boolean codePoint) {
        boolean deleted = false;
        if (editable != null && deleteBefore >= 0 && deleteAfter >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (codePoint) {
                    // Walk back over the requested number of code points, rejecting broken surrogate pairs
                    int remainingBefore = Math.max(deleteBefore, 0);
                    int textLength = editable.length();
                    backward: {
                        if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                            invalidBackward: while (true) {
                                int pendingSurrogate = 0;
                                while (true) {
                                    if (remainingBefore == 0) {
                                        break backward;
                                    }
                                    if (--selectionStart < 0) {
                                        if (pendingSurrogate != 0) {
                                            break invalidBackward;
                                        }
                                        selectionStart = 0;
                                        break backward;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (pendingSurrogate != 0) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidBackward;
                                        }
                                        remainingBefore--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidBackward;
                                    }
                                    pendingSurrogate = 1;
                                }
                            }
                        }
                        selectionStart = -1;
                    }
                    // Walk forward over the requested number of code points
                    int remainingAfter = Math.max(deleteAfter, 0);
                    end = editable.length();
                    forward: {
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidForward: while (true) {
                                int pendingSurrogate = 0;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        end = selectionEnd;
                                        break forward;
                                    }
                                    if (selectionEnd >= end) {
                                        if (pendingSurrogate != 0) {
                                            break invalidForward;
                                        }
                                        break forward;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (pendingSurrogate != 0) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidForward;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidForward;
                                    }
                                    selectionEnd++;
                                    pendingSurrogate = 1;
                                }
                            }
                        }
                        end = -1;
                    }
                    // An invalid surrogate sequence on either side returns false without touching
                    // the text.
                    if (selectionStart == -1 || end == -1) {
                        return deleted;
                    }
                } else {
                    // In char mode the range is just clamped to 0 and the text length; for example
                    // cursor 2 with deleteBefore 5 gives start 0.
                    selectionStart = Math.max(selectionStart - deleteBefore, 0);
                    end = Math.min(selectionEnd + deleteAfter, editable.length());
                }
                // Every overlapping rB span stretches the range to the span's full start and end,
                // so no span is left partly deleted. If no span overlaps, nothing is deleted even
                // though text lay in the range.
                rB[] spans = editable.getSpans(selectionStart, end, rB.class);
                if (spans != null && spans.length > 0) {
                    for (rB span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    int adjustedStart = Math.max(selectionStart, 0);
                    int adjustedEnd = Math.min(end, editable.length());
                    // The delete is wrapped in beginBatchEdit and endBatchEdit on editor, and the
                    // clamps above keep both bounds inside the text.
                    editor.beginBatchEdit();
                    editable.delete(adjustedStart, adjustedEnd);
                    editor.endBatchEdit();
                    deleted = true;
                }
            }
        }
        return deleted;
    }

    /**
     * True when str has '%' at pos and the next two chars are digits that RB.q accepts (not -1),
     * all before limit. For example "%41" at pos 0 with limit 3 passes, since pos + 2 = 2 < 3,
     * while "%4" fails.
     */
    public static boolean isPercentEncodedAt(int pos, int limit, String str) {
        int lastDigit = pos + 2;
        if (lastDigit < limit && str.charAt(pos) == '%') {
            boolean result = true;
            if (RB.q(str.charAt(pos + 1)) != -1 && RB.q(str.charAt(lastDigit)) != -1) {
                return result;
            }
        }
        return false;
    }

    /**
     * Mask bits 0x1, 0x2 and 0x4 make pos 0, make limit the length and clear plusIsSpace. If no
     * '%' and no '+' meant as a space occurs, the substring is returned as is. Otherwise each '%'
     * with two RB.q digits becomes the byte (high << 4) + low, so %20 gives 32, and a '+' becomes
     * a space. A '%' without two valid digits before limit is copied literally.
     */
    public static String percentDecode$default(String str, int pos, int limit, boolean plusIsSpace, int mask) {
        if ((mask & 1) != 0) {
            pos = 0;
        }
        if ((mask & 2) != 0) {
            limit = str.length();
        }
        if ((mask & 4) != 0) {
            plusIsSpace = false;
        }
        Kj.p("<this>", str);
        int i = pos;
        String result;
        while (i < limit) {
            char charAt = str.charAt(i);
            if (charAt != '%' && (charAt != '+' || !plusIsSpace)) {
                i++;
                continue;
            }
            // Copy the unchanged prefix, then decode the rest
            Q5 out = new Q5();
            out.O(pos, i, str);
            while (i < limit) {
                int codePoint = str.codePointAt(i);
                int lowIndex;
                if (codePoint == 37 && (lowIndex = i + 2) < limit) {
                    int high = RB.q(str.charAt(i + 1));
                    int low = RB.q(str.charAt(lowIndex));
                    if (high != -1 && low != -1) {
                        out.K((high << 4) + low);
                        // Skips the '%' and both digits: charCount of '%' is 1, so i lands at
                        // lowIndex + 1, three past the '%'.
                        i = Character.charCount(codePoint) + lowIndex;
                        continue;
                    }
                } else if (codePoint == 43 && plusIsSpace) {
                    out.K(32);
                    i++;
                    continue;
                }
                out.Q(codePoint);
                i += Character.charCount(codePoint);
            }
            result = out.D();
            return result;
        }
        result = str.substring(pos, limit);
        Kj.o("this as java.lang.String\u2026ing(startIndex, endIndex)", result);
        return result;
    }

    /**
     * Returns a flat list of name, value, name, value, and a part with no '=' gets a null value.
     * Fy.u gives the next '&' or '=' from i, or -1; a '=' past the current '&' belongs to a later
     * part. For example a=1&b yields [a, 1, b, null]. Because the loop runs while i <= length, an
     * empty query yields ["", null] and a trailing '&' adds one more empty name.
     */
    public static ArrayList parseQueryParams(String query) {
        ArrayList queryParams = new ArrayList<>();
        int endIndex;
        for (int i = 0; i <= query.length(); i = endIndex + 1) {
            endIndex = Fy.u(query, '&', i, false, 4);
            if (endIndex == -1) {
                endIndex = query.length();
            }
            int equalsIndex = Fy.u(query, '=', i, false, 4);
            if (equalsIndex != -1 && equalsIndex <= endIndex) {
                String name = query.substring(i, equalsIndex);
                Kj.o("this as java.lang.String\u2026ing(startIndex, endIndex)", name);
                queryParams.add(name);
                equalsIndex++;
                String value = query.substring(equalsIndex, endIndex);
                Kj.o("this as java.lang.String\u2026ing(startIndex, endIndex)", value);
                queryParams.add(value);
            } else {
                String name = query.substring(i, endIndex);
                Kj.o("this as java.lang.String\u2026ing(startIndex, endIndex)", name);
                queryParams.add(name);
                queryParams.add(null);
            }
        }
        return queryParams;
    }

    /**
     * Ignores modelClass and always returns a new Ml.
     */
    @Override
    public NC d(Class modelClass) {
        return new Ml();
    }

    /**
     * Summary text: the preference's V when it is non-empty, otherwise a fixed string resource
     * loaded through its b field.
     */
    @Override
    public CharSequence e(Preference preference) {
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        return TextUtils.isEmpty(editTextPreference.V)
                ? editTextPreference.b.getString(2131820804)
                : editTextPreference.V;
    }

    /**
     * Kinds 15 to 18 each produce a new, empty TreeSet, ArrayDeque, ConcurrentSkipListMap or
     * TreeMap. Every other kind, including all of the static constants, produces a new tl(true).
     */
    @Override
    public Object r() {
        switch (this.kind) {
            case 15:
                return new TreeSet<>();
            case 16:
                return new ArrayDeque<>();
            case 17:
                return new ConcurrentSkipListMap<>();
            case 18:
                return new TreeMap<>();
            default:
                return new tl(true);
        }
    }

    /**
     * Kind 0 returns obj.toString(), kind 2 only casts obj to iv, and every other kind closes obj
     * as an Ev and returns yB.a. A null obj throws in kind 0 and in the close branch.
     */
    @Override
    public Object s(Object obj) {
        switch (this.kind) {
            case 0:
                return obj.toString();
            case 2:
                return (iv) obj;
            default:
                ((Ev) obj).close();
                return yB.a;
        }
    }
}
