/*
 * Acts as the Parcelable.Creator for eight types, selected by type. Codes 0 to 6 each name one
 * class, and any other value falls back to SettingsParcel. createFromParcel either calls a parcel
 * constructor or fills fields by hand, and newArray maps the same codes to matching array types.
 * Every hand-read case must read values in exactly the order they were written, since a Parcel
 * carries no field names.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.maplibre.android.geometry.ProjectedMeters;
import org.maplibre.android.util.TileServerOptions;

public final class ParcelableCreatorSwitch implements Parcelable.Creator {

    public final int type;

    public ParcelableCreatorSwitch(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                return new PointParcel(parcel);
            case 1:
                return new BoundsParcel(parcel);
            case 2:
                // The two doubles go into fields b and c in read order.
                ProjectedMeters projectedMeters = new ProjectedMeters();
                double readDouble = parcel.readDouble();
                projectedMeters.b = readDouble;
                double readDouble2 = parcel.readDouble();
                projectedMeters.c = readDouble2;
                return projectedMeters;
            case 3:
                return new StyleParcel(parcel);
            case 4:
                OptionsParcel optionsParcel = new OptionsParcel();
                int readInt = parcel.readInt();
                optionsParcel.position = readInt;
                int readInt2 = parcel.readInt();
                optionsParcel.gapDirection = readInt2;
                // Booleans travel as ints: only 1 reads as true, and any other value reads as
                // false.
                boolean z = true;
                if (parcel.readInt() != 1) {
                    z = false;
                }
                optionsParcel.hasUnwantedGapAfter = z;
                int readInt3 = parcel.readInt();
                // The array is read only for a positive count. For 0 or a negative count, no array
                // data is read and gapPerSpan keeps its default.
                if (readInt3 > 0) {
                    int[] iArr = new int[readInt3];
                    parcel.readIntArray(iArr);
                    optionsParcel.gapPerSpan = iArr;
                }
                return optionsParcel;
            case 5:
                FilterParcel filterParcel = new FilterParcel();
                int readInt4 = parcel.readInt();
                filterParcel.anchorPosition = readInt4;
                int readInt5 = parcel.readInt();
                filterParcel.anchorSpanIndex = readInt5;
                int readInt6 = parcel.readInt();
                filterParcel.spanOffsetsSize = readInt6;
                // Example: an offsets size of 0 reads no array and moves straight to the lookup
                // count. A lookup count of 3 then reads a three-int array before the three flags.
                // Both sizes are stored even when they are 0.
                if (readInt6 > 0) {
                    int[] iArr2 = new int[readInt6];
                    parcel.readIntArray(iArr2);
                    filterParcel.spanOffsets = iArr2;
                }
                int readInt7 = parcel.readInt();
                filterParcel.spanLookupSize = readInt7;
                if (readInt7 > 0) {
                    int[] iArr3 = new int[readInt7];
                    parcel.readIntArray(iArr3);
                    filterParcel.spanLookup = iArr3;
                }
                filterParcel.reverseLayout = parcel.readInt() == 1;
                filterParcel.anchorLayoutFromEnd = parcel.readInt() == 1;
                filterParcel.lastLayoutRtl = parcel.readInt() == 1;
                // The list elements are loaded with OptionsParcel's class loader.
                filterParcel.fullSpanItems = parcel.readArrayList(OptionsParcel.class.getClassLoader());
                return filterParcel;
            case 6:
                return new TileServerOptions(parcel);
            default:
                // Any type outside 0 to 6, including negative values, lands here.
                return new SettingsParcel(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                return new PointParcel[size];
            case 1:
                return new BoundsParcel[size];
            case 2:
                return new ProjectedMeters[size];
            case 3:
                return new StyleParcel[size];
            case 4:
                return new OptionsParcel[size];
            case 5:
                return new FilterParcel[size];
            case 6:
                return new TileServerOptions[size];
            default:
                // This is the same default as in createFromParcel, so the array type matches the
                // object type for every code.
                return new SettingsParcel[size];
        }
    }
}
