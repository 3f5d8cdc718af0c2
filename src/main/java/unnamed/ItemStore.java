package unnamed;

/** The collection FavoriteCodec supplies for kind 10: items kept in insertion order. */
public final class ItemStore extends java.util.ArrayList<Object> {
}
