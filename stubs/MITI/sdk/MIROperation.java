// Stand-in for the MIR SDK: an operation (a stored procedure or function).
package MITI.sdk;

public class MIROperation extends MIRModelObject {
	public MIRDataPackage getDataPackage() {
		return parentAs(MIRDataPackage.class);
	}
}
