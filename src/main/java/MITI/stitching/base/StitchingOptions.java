/*
 * Holds the options that decide whether two stitching objects correspond, and applies them in
 * match. match first settles an effective case mode through getMatchType, then compares positions
 * for features matched by position, maps schema names through the rule's mapped schemas, or else
 * compares names. All fields are set once in the constructor and only read afterwards.
 */
package MITI.stitching.base;

import MITI.server.services.common.mir.StitchingRule;
import MITI.stitching.StitchingObject;

import java.util.Map;

/**
 * Encapsulates stitching options
 */
public class StitchingOptions {
    
    public enum MatchCase {    	 
        DEFAULT, SENSITIVE, INSENSITIVE;
        /**
         * A byte of 1 gives SENSITIVE and 2 gives INSENSITIVE; 0 and every other value fall back
         * to DEFAULT.
         */
        public static MatchCase getByType(byte type) {
            switch(type) {
                case 1:  return SENSITIVE;
                case 2: return INSENSITIVE;
                default: return DEFAULT;
            }
        }
    };
    
    private StitchingRule stitchingRule;
    private short matchingRule;
    private MatchCase matchCase;
    private boolean hierarchical;
    
	public StitchingOptions(StitchingRule stitchingRule, short matchingRule, MatchCase matchCase,
			boolean hierarchical) {
		this.stitchingRule = stitchingRule;
		this.matchingRule = matchingRule;
		this.matchCase = matchCase;
		this.hierarchical = hierarchical;
	}

	public StitchingRule getStitchingRule() {
		return stitchingRule;
	}

	public short getMatchingRule() {
		return matchingRule;
	}

	public MatchCase getMatchCase() {
		return matchCase;
	}

	public boolean isHierarchical() {
		return hierarchical;
	}
	
	public boolean match(StitchingObject<?> a, StitchingObject<?> b) {
		MatchCase matchType = getMatchType(a, b);
		
        // Since && binds tighter than ||, this reads as a feature that is either by position or,
        // under the flat-file rule, not by name; b's position is compared even if b has none.
        if (a.isFeature() && (matchingRule == StitchingResult.MATCHING_RULE_FLAT_FILE && !a.isByName() || a.isByPosition())) {
        	return a.hasPosition() && a.getPosition() == b.getPosition();
        }
        if (a.isSchema()) {
        	// The first mapped key that matches a's name decides the result from b's name alone;
        	// when no key matches, the plain name comparison below applies.
        	for (Map.Entry<String, String> entry : stitchingRule.getMappedSchemas().entrySet())
				if (matchName(a.getName(), entry.getKey(), matchType)) return matchName(b.getName(), entry.getValue(), matchType);
        }
        
        return matchName(a.getName(), b.getName(), matchType);
	}

    private MatchCase getMatchType(StitchingObject<?> a, StitchingObject<?> b) {
        // DEFAULT is always resolved here: dimensional and summary rules compare exactly, other
        // rules compare exactly if either side is case sensitive, e.g. relational with only b
        // sensitive gives SENSITIVE.
        if (matchCase == MatchCase.DEFAULT) {
        	if (matchingRule == StitchingResult.MATCHING_RULE_DIMENSIONAL ||
                matchingRule == StitchingResult.MATCHING_RULE_SUMMARY) return MatchCase.SENSITIVE;
        	else return a.isCaseSensitive() || b.isCaseSensitive() ? MatchCase.SENSITIVE :
        		MatchCase.INSENSITIVE;
        } else if (matchCase == MatchCase.INSENSITIVE && b.isCaseSensitive()) {
        	return MatchCase.SENSITIVE;
        }
        return matchCase;
    }
	
    private boolean matchName(String a, String b, MatchCase matchType) {
    	if (matchType == MatchCase.SENSITIVE) {
    		return a.equals(b);
    	} else if (matchType == MatchCase.INSENSITIVE) {
    		return a.equalsIgnoreCase(b);
    	}
    	// getMatchType never yields DEFAULT, so this is reached only for a null mode, which
    	// matches nothing.
    	return false;
	}
    
}
