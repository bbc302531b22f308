/*
 * Declares a writer that encodes one field value at a time under a FieldDescriptor, with int and
 * long variants beside the Object one; each method returns a FieldValueWriter so calls can be
 * chained.
 */
package app.encoding;

import java.io.IOException;

public interface FieldValueWriter {

  FieldValueWriter encodeInt(FieldDescriptor fd, int innerValue) throws IOException;

  FieldValueWriter encodeLong(FieldDescriptor fd, long innerValue) throws IOException;

  FieldValueWriter encode(FieldDescriptor fd, Object value) throws IOException;
}
