// Stand-in for the MIR SDK: the bridge library's join helper.
package MITI.bridges.bridgelib;

import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;

public class MIRBridgeLib {
	public static MIRJoinRole getRightJoinRole(MIRJoin join) {
		for (MIRJoinRole role : join.getJoinRoles()) {
			if (!role.getLeft()) {
				return role;
			}
		}
		return null;
	}
}
