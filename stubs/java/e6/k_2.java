package e6;

/** Stand-in for Play Core's lazy provider (app.assetpack.SwitchingProvider): resolves its provider once, on first b(). */
public final class k_2 implements l_2 {
    private final l_2 provider;
    private Object value;
    private boolean resolved;

    private k_2(l_2 provider) {
        this.provider = provider;
    }

    public static k_2 a(l_2 provider) {
        return provider instanceof k_2 ? (k_2) provider : new k_2(provider);
    }

    @Override
    public synchronized Object b() {
        if (!resolved) {
            value = provider.b();
            resolved = true;
        }
        return value;
    }
}
