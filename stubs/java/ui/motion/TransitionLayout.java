package ui.motion;

/**
 * Stand-in for ConstraintLayout 2's MotionLayout (not in the served 1.1.3), as far as the copied
 * MotionHelper uses it: the transition listener it implements.
 */
public abstract class TransitionLayout {
    /**
     * Lacks MotionLayout's onTransitionCompleted and onTransitionTrigger methods.
     */
    public interface TransitionListener {
        void onTransitionStarted(TransitionLayout layout, int startId, int endId);

        void onTransitionChange(TransitionLayout layout, int startId, int endId, float progress);
    }
}
