/*
 * Pairs a field name with a map of extra properties keyed by class, storing the caller's map as
 * given. Two descriptors are equal when both name and map are equal, and hashCode combines the
 * same two parts, so descriptors work as hash keys. A null name or map makes equals and hashCode
 * throw.
 */
package app.encoding;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {

  public final String name;

  public final Map<Class<?>, Object> properties;

  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  public static FieldDescriptor of(String name) {
    // Descriptors made this way with the same name are equal, since both hold empty maps.
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof FieldDescriptor)) return false;
    FieldDescriptor that = (FieldDescriptor) obj;
    return this.name.equals(that.name)
      && this.properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    int result = name.hashCode();
    // Standard 31-multiplier combination, consistent with equals: equal descriptors give equal
    // hashes.
    result = 31 * result + properties.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "FieldDescriptor{"
      + "name=" + name
      + ", properties=" + properties.values()
      + "}";
  }
}
