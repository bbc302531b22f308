package e6;

/** Stand-in for Play Core's dependency provider (app.assetpack.SwitchingProvider): b() returns the instance. */
public interface l_2 {
    Object b();
}
