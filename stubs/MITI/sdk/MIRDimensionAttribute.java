// Stand-in for the MIR SDK: an attribute of a dimension, referenced by level attributes.
package MITI.sdk;

import java.util.TreeSet;

public class MIRDimensionAttribute extends MIRFeature {
	final TreeSet<MIRLevelAttribute> levelAttributes = new TreeSet<>();

	public int getLevelAttributeCount() {
		return levelAttributes.size();
	}
}
