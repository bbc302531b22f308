package strictmode;

/** Stand-in for AndroidX fragment's strict-mode Violation (fragment 1.4+), thrown by the copied TaskRunnable on penalty death. */
public class Violation extends RuntimeException {
    public Violation(String message) {
        super(message);
    }
}
