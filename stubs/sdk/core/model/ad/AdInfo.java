// Stands in for the outside platform SDK's ad model (sdk.core.model.ad.AdInfo), which SdkBridge names as a type.
package sdk.core.model.ad;

public class AdInfo {
}
