// Stand-in for the MIR SDK: an attribute of a level, referencing a dimension attribute, maybe its level's default.
package MITI.sdk;

public class MIRLevelAttribute extends MIRFeature {
	private MIRDimensionAttribute dimensionAttribute;
	private MIRLevel defaultOfLevel;

	public MIRDimensionAttribute getDimensionAttribute() {
		return dimensionAttribute;
	}

	public void setDimensionAttribute(MIRDimensionAttribute attribute) {
		if (dimensionAttribute != null) {
			dimensionAttribute.levelAttributes.remove(this);
		}
		dimensionAttribute = attribute;
		if (attribute != null) {
			attribute.levelAttributes.add(this);
		}
	}

	public MIRLevel getDefaultOfLevel() {
		return defaultOfLevel;
	}

	public void setDefaultOfLevel(MIRLevel level) {
		this.defaultOfLevel = level;
	}
}
