package scheduling;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the copied messaging pending-task registry (CodecHolder kind 4). */
public class TaskRegistry {
    public final Map pending = new HashMap();
}
