package MITI.stitching;

/**
 * Names of the stitching rule types
 */
public class StitchingRuleType {

	public static String getName(int stitchingRuleType) {
		switch (stitchingRuleType) {
		case 1:
			return "Relational";
		case 2:
			return "Flat File";
		case 3:
			return "Dimensional case sensitive";
		case 4:
			return "Dimensional case insensitive";
		case 5:
			return "Namespace";
		case 6:
			return "Native ID";
		case 7:
			return "Report by Name";
		case 12:
			return "Semantic mapping";
		default:
			return "Unknown";
		}
	}
}
