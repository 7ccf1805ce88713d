// Stand-in for the MIR SDK: a feature of a classifier, with its type, position and the feature map that feeds it.
package MITI.sdk;

public class MIRFeature extends MIRModelObject {
	private MIRType type;
	private int position = -1;
	MIRFeatureMap destinationOfFeatureMap;

	public MIRClassifier getClassifier() {
		return parentAs(MIRClassifier.class);
	}

	public MIRType getType() {
		return type;
	}

	public void setType(MIRType type) {
		if (this.type != null) {
			this.type.features.remove(this);
		}
		this.type = type;
		if (type != null) {
			type.features.add(this);
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public MIRFeatureMap getDestinationOfFeatureMap() {
		return destinationOfFeatureMap;
	}
}
