package e6;

/** Stand-in for the Play Core base class of the copied asset-pack extraction service (app.assetpack.AssetPackExtractor). */
public abstract class s_2 {
}
