package app.assetpack;

/** Stand-in for a Play Core asset-pack internal type that the copied asset-pack classes hold (AssetPackExtractor, SwitchingProvider, ExtractionRunner). */
public class l0_2 {
}
