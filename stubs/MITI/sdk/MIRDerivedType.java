// Stand-in for the MIR SDK: a type derived from a concrete type, maybe user defined, maybe an array of a type.
package MITI.sdk;

public class MIRDerivedType extends MIRConcreteType {
	private boolean userDefined;
	private String identity;
	private MIRConcreteType derivedFromConcreteType;
	private MIRType arrayType;

	public boolean getUserDefined() {
		return userDefined;
	}

	public void setUserDefined(boolean userDefined) {
		this.userDefined = userDefined;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public MIRConcreteType getDerivedFromConcreteType() {
		return derivedFromConcreteType;
	}

	public void setDerivedFromConcreteType(MIRConcreteType type) {
		if (derivedFromConcreteType != null) {
			derivedFromConcreteType.derivedTypes.remove(this);
		}
		derivedFromConcreteType = type;
		if (type != null) {
			type.derivedTypes.add(this);
		}
	}

	// this type becomes an array of the given type
	public void setArrayType(MIRType type) {
		if (arrayType != null) {
			arrayType.arrayTypeOfDerivedTypes.remove(this);
		}
		arrayType = type;
		if (type != null) {
			type.arrayTypeOfDerivedTypes.add(this);
		}
	}
}
