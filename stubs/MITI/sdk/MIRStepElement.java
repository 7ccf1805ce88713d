// Stand-in for the MIR SDK: an element of a process flow, with the step references that lead to it.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRStepElement extends MIRModelObject {
	final TreeSet<MIRStepReference> successorOfStepReferences = new TreeSet<>();

	public SortedSet<MIRStepReference> getSuccessorOfStepReferences() {
		return successorOfStepReferences;
	}
}
