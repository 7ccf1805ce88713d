// Stand-in for the MIR SDK: a transformation, held by a data integration model or by the transformation that calls it.
package MITI.sdk;

public class MIRTransformation extends MIRModelObject {
	public MIRDiModel getDiModel() {
		return parentAs(MIRDiModel.class);
	}

	public MIRTransformation getEmbeddedCallTransformation() {
		return parentAs(MIRTransformation.class);
	}
}
