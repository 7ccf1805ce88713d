// Stand-in for the MIR SDK: a class, with its class type.
package MITI.sdk;

public class MIRClass extends MIRClassifier {
	private MIRClassType classType;

	public MIRClassType getClassType() {
		return classType;
	}

	public void setClassType(MIRClassType classType) {
		this.classType = classType;
	}
}
