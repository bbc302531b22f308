package ui.animation;

/** Stand-in for the copied animator bridge's callback (AnimatorCallbackAdapter): start and end only. */
public interface AnimationCallback {
    void onStart();

    void onEnd();
}
