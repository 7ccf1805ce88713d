// Stand-in for the MIR SDK: a reference from a predecessor step element to a successor one.
package MITI.sdk;

public class MIRStepReference extends MIRModelObject {
	private MIRStepElement predecessorStepElement;
	private MIRStepElement successorStepElement;

	public MIRStepElement getPredecessorStepElement() {
		return predecessorStepElement;
	}

	public void setPredecessorStepElement(MIRStepElement element) {
		this.predecessorStepElement = element;
	}

	public MIRStepElement getSuccessorStepElement() {
		return successorStepElement;
	}

	public void setSuccessorStepElement(MIRStepElement element) {
		if (successorStepElement != null) {
			successorStepElement.successorOfStepReferences.remove(this);
		}
		successorStepElement = element;
		if (element != null) {
			element.successorOfStepReferences.add(this);
		}
	}
}
