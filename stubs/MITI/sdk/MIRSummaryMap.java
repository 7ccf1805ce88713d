// Stand-in for the MIR SDK: a map that summarizes source, data control and control features into a destination feature.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRSummaryMap extends MIRModelObject {
	private MIRFeature destinationFeature;
	private final TreeSet<MIRFeature> sourceFeatures = new TreeSet<>();
	private final TreeSet<MIRFeature> dataControlFeatures = new TreeSet<>();
	private final TreeSet<MIRFeature> controlFeatures = new TreeSet<>();
	private boolean bulk;
	private boolean aggregated;
	private String operation = "";

	public MIRFeature getDestinationFeature() {
		return destinationFeature;
	}

	public void setDestinationFeature(MIRFeature feature) {
		if (destinationFeature instanceof MIRConnectionDataAttribute) {
			((MIRConnectionDataAttribute) destinationFeature).destinationOfSummaryMaps.remove(this);
		}
		destinationFeature = feature;
		if (feature instanceof MIRConnectionDataAttribute) {
			((MIRConnectionDataAttribute) feature).destinationOfSummaryMaps.add(this);
		}
	}

	public SortedSet<MIRFeature> getSourceFeatures() {
		return sourceFeatures;
	}

	public int getSourceFeatureCount() {
		return sourceFeatures.size();
	}

	public void addSourceFeature(MIRFeature feature) {
		sourceFeatures.add(feature);
	}

	public SortedSet<MIRFeature> getDataControlFeatures() {
		return dataControlFeatures;
	}

	public int getDataControlFeatureCount() {
		return dataControlFeatures.size();
	}

	public void addDataControlFeature(MIRFeature feature) {
		dataControlFeatures.add(feature);
	}

	public SortedSet<MIRFeature> getControlFeatures() {
		return controlFeatures;
	}

	public void addControlFeature(MIRFeature feature) {
		controlFeatures.add(feature);
	}

	public boolean getBulk() {
		return bulk;
	}

	public void setBulk(boolean bulk) {
		this.bulk = bulk;
	}

	public boolean getAggregated() {
		return aggregated;
	}

	public void setAggregated(boolean aggregated) {
		this.aggregated = aggregated;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation == null ? "" : operation;
	}
}
