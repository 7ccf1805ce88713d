/*
 * Call convertExpression first. The two getters then describe that feature map until the next call
 * replaces the result, so one detector can be reused across maps.
 */
package MITI.lineage.links;

import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;

import java.util.regex.Pattern;

/**
 * Reads the expression of a feature map: tells whether it passes one source feature through unchanged,
 * and whether it aggregates.
 */
public class PassThroughDetector {
	/**
	 * Case-insensitive; the name must start at a word boundary and be followed, after optional
	 * spaces, by an opening parenthesis. SUM(rf) and avg (x) match; CHECKSUM(x) and SUM alone do
	 * not.
	 */
	private static final Pattern AGGREGATION = Pattern.compile("(?i)\\b(SUM|AVG|MIN|MAX|COUNT)\\s*\\(");

	private boolean passThrough;
	private boolean aggregation;

	/**
	 * Both arguments are ignored.
	 */
	public PassThroughDetector(int language, int options) {
	}

	public void convertExpression(MIRFeatureMap featureMap) {
		passThrough = false;
		String expression = featureMap.getExpression();
		expression = expression == null ? "" : expression.trim();
		aggregation = AGGREGATION.matcher(expression).find();
		for (Object o : featureMap.getSourceFeatures()) {
			MIRFeature feature = (MIRFeature) o;
			String name = feature.getName();
			// A source passes through when the trimmed expression is its name, or its classifier's
			// name, a dot and its name. With source a1 of A, a1 and A.a1 pass through; a1 + 1 does
			// not.
			if (expression.equalsIgnoreCase(name)
				|| feature.getClassifier() != null && expression.equalsIgnoreCase(feature.getClassifier().getName() + "." + name)) {
				passThrough = true;
			}
		}
	}

	public boolean isPassTrhough() {
		return passThrough;
	}

	public boolean isAggregation() {
		return aggregation;
	}
}
