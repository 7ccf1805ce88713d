// Stand-in for the MIR SDK: a data integration model; its transformations are its children.
package MITI.sdk;

public class MIRDiModel extends MIRModel {
	public int getTransformationCount() {
		return childrenOf(MIRTransformation.class).size();
	}
}
