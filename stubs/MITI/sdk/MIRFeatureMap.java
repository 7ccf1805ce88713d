// Stand-in for the MIR SDK: a map of source and control features to a destination feature.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRFeatureMap extends MIRModelObject {
	private MIRFeature destinationFeature;
	private final TreeSet<MIRFeature> sourceFeatures = new TreeSet<>();
	private final TreeSet<MIRFeature> controlFeatures = new TreeSet<>();
	private boolean bulk;
	private String expression;
	private String operation = "";

	public MIRFeature getDestinationFeature() {
		return destinationFeature;
	}

	public void setDestinationFeature(MIRFeature feature) {
		if (destinationFeature != null && destinationFeature.destinationOfFeatureMap == this) {
			destinationFeature.destinationOfFeatureMap = null;
		}
		destinationFeature = feature;
		if (feature != null) {
			feature.destinationOfFeatureMap = this;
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

	public SortedSet<MIRFeature> getControlFeatures() {
		return controlFeatures;
	}

	public int getControlFeatureCount() {
		return controlFeatures.size();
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

	// the expression's text, null when there is none
	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation == null ? "" : operation;
	}
}
