// Stand-in for the MIR SDK: a join relationship from a left classifier to a right one, with its join conditions.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRJoinRelationship extends MIRModelObject {
	private MIRClassifier leftClassifier;
	private MIRClassifier rightClassifier;
	private final TreeSet<MIRJoinCondition> joinConditions = new TreeSet<>();

	public void setLeftClassifier(MIRClassifier classifier) {
		if (leftClassifier != null) {
			leftClassifier.leftOfJoinRelationships.remove(this);
		}
		leftClassifier = classifier;
		if (classifier != null) {
			classifier.leftOfJoinRelationships.add(this);
		}
	}

	public MIRClassifier getRightClassifier() {
		return rightClassifier;
	}

	public void setRightClassifier(MIRClassifier classifier) {
		this.rightClassifier = classifier;
	}

	public SortedSet<MIRJoinCondition> getJoinConditions() {
		return joinConditions;
	}

	public void addJoinCondition(MIRJoinCondition condition) {
		joinConditions.add(condition);
	}
}
