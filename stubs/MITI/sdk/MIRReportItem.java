// Stand-in for the MIR SDK: an item of a report; its child report items are its children.
package MITI.sdk;

import java.util.SortedSet;

public class MIRReportItem extends MIRModelObject {
	public SortedSet<MIRReportItem> getChildReportItems() {
		return childrenOf(MIRReportItem.class);
	}
}
