/*
 * Pairs a TagType with an arbitrary payload; its string form shows only the tag, never the
 * payload.
 */
package unnamed;

public final class TaggedItem {
	public final TagType tag;
	public final Object payload;

	public TaggedItem(TagType tag, Object payload) {
		this.tag = tag;
		this.payload = payload;
	}

	@Override
	public final String toString() {
		return tag.toString();
	}
}
