package e6;

/** Stand-in for a Play Core asset-pack dependency handed to app.assetpack.p1_2 (app.assetpack.SwitchingProvider). */
public class u_2 {
}
