// Stand-in for the MIR SDK: a column of a query, aggregated or not, with its sort items.
package MITI.sdk;

import java.util.TreeSet;

public class MIRQueryColumn extends MIRFeature {
	private boolean aggregated;
	private final TreeSet<MIRModelObject> querySortItems = new TreeSet<>();

	public boolean isAggregated() {
		return aggregated;
	}

	public void setAggregated(boolean aggregated) {
		this.aggregated = aggregated;
	}

	public int getQuerySortItemCount() {
		return querySortItems.size();
	}

	public void addQuerySortItem(MIRModelObject item) {
		querySortItems.add(item);
	}
}
