// Stand-in for the MIR SDK: a role of a join, left or not, played by a classifier.
package MITI.sdk;

public class MIRJoinRole extends MIRModelObject {
	MIRJoin join;
	private MIRClassifier classifier;
	private boolean left;

	public MIRJoin getJoin() {
		return join;
	}

	public MIRClassifier getClassifier() {
		return classifier;
	}

	public void setClassifier(MIRClassifier classifier) {
		if (this.classifier != null) {
			this.classifier.associatedJoinRoles.remove(this);
		}
		this.classifier = classifier;
		if (classifier != null) {
			classifier.associatedJoinRoles.add(this);
		}
	}

	public boolean getLeft() {
		return left;
	}

	public void setLeft(boolean left) {
		this.left = left;
	}
}
