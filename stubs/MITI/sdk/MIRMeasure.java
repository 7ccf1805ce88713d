// Stand-in for the MIR SDK: a measure, with its aggregation rules and default aggregation (7: none).
package MITI.sdk;

import java.util.TreeSet;

public class MIRMeasure extends MIRFeature {
	private final TreeSet<MIRModelObject> aggregationRules = new TreeSet<>();
	private byte defaultAggregation = 7;

	public int getAggregationRuleCount() {
		return aggregationRules.size();
	}

	public void addAggregationRule(MIRModelObject rule) {
		aggregationRules.add(rule);
	}

	public byte getDefaultAggregation() {
		return defaultAggregation;
	}

	public void setDefaultAggregation(byte defaultAggregation) {
		this.defaultAggregation = defaultAggregation;
	}
}
