package providers;

import java.util.Set;

/** Stand-in for Firebase components' lazy set (TaskRunnable kind 5): providers until resolved, then values. */
public class SetFactory {
    public Set values;
    public Set providers;
}
