// Stand-in for the MIR SDK: a join, made of join roles.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRJoin extends MIRModelObject {
	private final TreeSet<MIRJoinRole> joinRoles = new TreeSet<>();

	public SortedSet<MIRJoinRole> getJoinRoles() {
		return joinRoles;
	}

	// the role now belongs to this join
	public void addJoinRole(MIRJoinRole role) {
		if (role.join != null) {
			role.join.joinRoles.remove(role);
		}
		role.join = this;
		joinRoles.add(role);
	}
}
