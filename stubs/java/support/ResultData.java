package support;

/** Stand-in for the result type of the copied auth callback (authinternal.ResultCallback). */
public class ResultData {
}
