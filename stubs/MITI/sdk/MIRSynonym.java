// Stand-in for the MIR SDK: a synonym of a model object.
package MITI.sdk;

public class MIRSynonym extends MIRModelObject {
	public MIRDataPackage getDataPackage() {
		return parentAs(MIRDataPackage.class);
	}
}
