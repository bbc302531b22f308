package app.assetpack;

/** Stand-in for a Play Core asset-pack object built by the copied SwitchingProvider (index 1). */
public final class p1_2 {
    public final v_2 stateManager;
    public final PackageVersionCache versionCache;
    public final e6.u_2 dependency;

    public p1_2(v_2 stateManager, PackageVersionCache versionCache, e6.u_2 dependency) {
        this.stateManager = stateManager;
        this.versionCache = versionCache;
        this.dependency = dependency;
    }
}
