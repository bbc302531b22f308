package strictmode;

/**
 * Stand-in for AndroidX fragment's FragmentStrictMode (fragment 1.4+, newer than the served
 * 1.2.4), as the copied TaskRunnable uses it: a policy whose listener is told of each violation.
 */
public final class FragmentStrictMode {
    public static final FragmentStrictMode INSTANCE = new FragmentStrictMode();

    public interface OnViolationListener {
        void onViolation(Violation violation);
    }

    public static final class Policy {
        public final OnViolationListener listener;

        public Policy(OnViolationListener listener) {
            this.listener = listener;
        }
    }
}
