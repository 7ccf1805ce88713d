// Stand-in for the MIR SDK: a business term, with the term relationships that lead to it.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRTerm extends MIRModelObject {
	final TreeSet<MIRTermRelationship> destinationOfTermRelationships = new TreeSet<>();

	public SortedSet<MIRTermRelationship> getDestinationOfTermRelationships() {
		return destinationOfTermRelationships;
	}
}
