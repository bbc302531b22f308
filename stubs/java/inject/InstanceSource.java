package inject;

/** Stand-in for the copied Dagger provider type (CodecHolder kind 11). */
public interface InstanceSource {
    Object get();
}
