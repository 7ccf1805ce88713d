// Stand-in for the MIR SDK: a condition of a filter, used by report items.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRCondition extends MIRFeature {
	private final TreeSet<MIRReportItem> reportItems = new TreeSet<>();

	public SortedSet<MIRReportItem> getReportItems() {
		return reportItems;
	}

	public void addReportItem(MIRReportItem item) {
		reportItems.add(item);
	}
}
