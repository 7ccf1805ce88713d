// Stand-in for the MIR SDK: a concrete type, with the types derived from it.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRConcreteType extends MIRType {
	final TreeSet<MIRDerivedType> derivedTypes = new TreeSet<>();

	public SortedSet<MIRDerivedType> getDerivedTypes() {
		return derivedTypes;
	}
}
