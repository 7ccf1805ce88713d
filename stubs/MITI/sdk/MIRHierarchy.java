// Stand-in for the MIR SDK: a hierarchy of a dimension (its parent), holding level associations.
package MITI.sdk;

import java.util.SortedSet;

public class MIRHierarchy extends MIRModelObject {
	public SortedSet<MIRHierarchyLevelAssociation> getHierarchyLevelAssociations() {
		return childrenOf(MIRHierarchyLevelAssociation.class);
	}

	public MIRClassifier getDimension() {
		return parentAs(MIRClassifier.class);
	}
}
