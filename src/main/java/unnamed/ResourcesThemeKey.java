/*
 * Key that pairs a Resources object with a Theme and compares by value, so equal pairs match when
 * used for lookups.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourcesThemeKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourcesThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Requires an exact class match, so subclasses or other types are never equal.
        if (ResourcesThemeKey.class != o.getClass()) {
            return false;
        }
        ResourcesThemeKey other = (ResourcesThemeKey) o;
        // This key's resources must be non-null or this throws; the theme may be null, and two
        // null themes match.
        return this.resources.equals(other.resources) && Objects.equals(this.theme, other.theme);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys always get equal hashes.
        return Objects.hash(this.resources, this.theme);
    }
}
