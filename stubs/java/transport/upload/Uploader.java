package transport.upload;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the copied datatransport runtime's uploader (transport.runtime): keeps the events stored for upload. */
public class Uploader {
    public final List<Object> stored = new ArrayList<>();
}
