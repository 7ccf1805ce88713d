// Stand-in for the MIR SDK: an attribute of a connection's data, fed by summary maps.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRConnectionDataAttribute extends MIRFeature {
	final TreeSet<MIRSummaryMap> destinationOfSummaryMaps = new TreeSet<>();

	public SortedSet<MIRSummaryMap> getDestinationOfSummaryMaps() {
		return destinationOfSummaryMaps;
	}
}
