/*
 * Shared constants: labels for the three kinds of semantic connection and the short codes of the
 * matching rules that StitchingOptions and GenericStitcher compare against.
 */
package MITI.stitching.base;

public class StitchingResult {

	public static final String PHYSICAL_SEMANTIC_CONNECTION = "Physical Semantic Connection";
	public static final String LOGICAL_SEMANTIC_CONNECTION = "Logical Semantic Connection";
	public static final String GLOSSARY_SEMANTIC_CONNECTION = "Glossary Semantic Connection";
	
	// matching rules
	public static final short MATCHING_RULE_AUTO = 0;
	/**
	 * Codes are not contiguous: there is no constant for 8 through 11.
	 */
	public static final short MATCHING_RULE_RELATIONAL = 1;
	public static final short MATCHING_RULE_FLAT_FILE = 2;
	public static final short MATCHING_RULE_DIMENSIONAL = 3;
	public static final short MATCHING_RULE_DIMENSIONAL_CASE_INSENSITIVE = 4;
	public static final short MATCHING_RULE_NAMESPACE = 5;
	public static final short MATCHING_RULE_NATIVE_ID = 6;
    public static final short MATCHING_RULE_REPORT_BY_NAME = 7;
    public static final short MATCHING_RULE_SEMANTIC_MAP = 12;
    public static final short MATCHING_RULE_NATIVE_ID_NAME = 13;
    public static final short MATCHING_RULE_SUMMARY = 14;
    public static final short MATCHING_RULE_HASH_ID = 15;
    
}
