// Stand-in for the MIR SDK: a classifier; its features are its children.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The features and both package getters read the containment tree;
 * MIRClassifierMap.setDestinationClassifier keeps destinationOfClassifierMaps in step.
 */
public class MIRClassifier extends MIRModelObject {
	final TreeSet<MIRClassifierMap> destinationOfClassifierMaps = new TreeSet<>();
	final TreeSet<MIRJoinRelationship> leftOfJoinRelationships = new TreeSet<>();
	final TreeSet<MIRJoinRole> associatedJoinRoles = new TreeSet<>();

	public SortedSet<MIRFeature> getFeatures() {
		return childrenOf(MIRFeature.class);
	}

	public int getFeatureCount() {
		return getFeatures().size();
	}

	public MIRDataPackage getDataPackage() {
		return parentAs(MIRDataPackage.class);
	}

	public MIRConnectionPackage getConnectionDataPackage() {
		return parentAs(MIRConnectionPackage.class);
	}

	public SortedSet<MIRClassifierMap> getDestinationOfClassifierMaps() {
		return destinationOfClassifierMaps;
	}

	public SortedSet<MIRJoinRelationship> getLeftOfJoinRelationships() {
		return leftOfJoinRelationships;
	}

	public SortedSet<MIRJoinRole> getAssociatedJoinRoles() {
		return associatedJoinRoles;
	}
}
