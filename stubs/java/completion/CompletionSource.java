package completion;

/** Stand-in for the task-completion source of the copied auth callback (authinternal.ResultCallback). */
public class CompletionSource {
}
