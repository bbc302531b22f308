/*
 * Acts as a provider whose b() builds one of three results, chosen by the index given at
 * construction and fed by three other providers. Values are pulled from those providers on each
 * call to b(), and nothing is kept between calls. The casts in b() assume the providers were wired
 * with matching types, and throw ClassCastException otherwise.
 */
package app.assetpack;

import android.content.Context;

import app.assetpack.h2_2;
import app.assetpack.j2_2;
import app.assetpack.l2_2;
import app.assetpack.n_2;
import app.assetpack.p1_2;
import app.assetpack.s0_2;
import app.assetpack.v_2;

import java.util.Objects;

public final class SwitchingProvider implements e6.l_2 {
    public final e6.l_2 firstProvider;

    public final e6.l_2 secondProvider;

    public final e6.l_2 thirdProvider;
    public final int caseIndex;

    /**
     * Every branch stores the three providers the same way, so caseIndex alone decides what b()
     * builds.
     */
    public SwitchingProvider(e6.l_2 provider, e6.l_2 provider2, e6.l_2 provider3, int i) {
        this.caseIndex = i;
        if (i == 1) {
            this.firstProvider = provider;
            this.secondProvider = provider2;
            this.thirdProvider = provider3;
        } else if (i != 2) {
            this.firstProvider = provider;
            this.secondProvider = provider2;
            this.thirdProvider = provider3;
        } else {
            this.firstProvider = provider;
            this.secondProvider = provider2;
            this.thirdProvider = provider3;
        }
    }


    @Override
    public final Object b() {
        int i = this.caseIndex;
        e6.l_2 provider = this.thirdProvider;
        e6.l_2 provider2 = this.secondProvider;
        e6.l_2 provider3 = this.firstProvider;
        switch (i) {
            // Index 0: the first provider must be a j2_2 and supplies the context, and the other
            // two supply the n_2 arguments in order.
            case 0: {
                Context context = ((j2_2) provider3).a();
                Object obj = provider2.b();
                Object obj2 = provider.b();
                return new n_2(context, (s0_2) obj, (p1_2) obj2);
            }
            // Index 1: the three providers are asked for values in order, first, second, then
            // third, and those values are passed to p1_2.
            case 1: {
                Object obj = provider3.b();
                Object obj2 = provider2.b();
                e6.u_2 obj3 = (e6.u_2) provider.b();
                return new p1_2((v_2) obj, (PackageVersionCache) obj2, obj3);
            }
            // Any other index, 2 included, wraps both candidates with e6.k_2.a but calls b() on
            // only one. If h2_2.a(context) returns null, the second provider is used; otherwise
            // the third is.
            default: {
                Context context = ((j2_2) provider3).a();
                e6.k_2 lazyProvider = e6.k_2.a(provider2);
                e6.k_2 lazyProvider2 = e6.k_2.a(provider);

                l2_2 result = (l2_2) (h2_2.a(context) == null ?

                        lazyProvider.b() :

                        lazyProvider2.b());
                // A null result fails here with a NullPointerException carrying this message.
                Objects.requireNonNull(result, "Cannot return null from a non-@Nullable @Provides method");
                return result;
            }
        }
    }
}
