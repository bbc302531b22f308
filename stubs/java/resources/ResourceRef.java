package resources;

/** Stand-in for the copied Glide resource type (CodecHolder kinds 2-3): gives the held value. */
public interface ResourceRef<T> {
    T get();
}
