// Stand-in for the MIR SDK: the place of a level in a hierarchy.
package MITI.sdk;

public class MIRHierarchyLevelAssociation extends MIRModelObject {
	private MIRLevel level;

	public MIRLevel getLevel() {
		return level;
	}

	public void setLevel(MIRLevel level) {
		this.level = level;
	}
}
