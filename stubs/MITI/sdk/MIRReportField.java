// Stand-in for the MIR SDK: a field of a report, showing a feature.
package MITI.sdk;

public class MIRReportField extends MIRReportItem {
	private MIRFeature feature;

	public MIRFeature getFeature() {
		return feature;
	}

	public void setFeature(MIRFeature feature) {
		this.feature = feature;
	}
}
