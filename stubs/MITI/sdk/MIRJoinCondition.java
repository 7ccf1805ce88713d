// Stand-in for the MIR SDK: a condition of a join relationship, pairing a left feature with a right one.
package MITI.sdk;

public class MIRJoinCondition extends MIRModelObject {
	private MIRFeature leftFeature;
	private MIRFeature rightFeature;

	public MIRFeature getLeftFeature() {
		return leftFeature;
	}

	public void setLeftFeature(MIRFeature feature) {
		this.leftFeature = feature;
	}

	public MIRFeature getRightFeature() {
		return rightFeature;
	}

	public void setRightFeature(MIRFeature feature) {
		this.rightFeature = feature;
	}
}
