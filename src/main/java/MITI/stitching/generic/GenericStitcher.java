/*
 * Links the objects of a consumer model a to those of a supplier model b by walking both trees
 * together. stitchChildren matches a pair, then pairs each child of a with candidates among b's
 * children, by schema name, by position, or by isMatch, narrows multiple candidates, and recurses
 * into each chosen pair. Under the dimensional rules it also pairs default children and single
 * references. Synonym suppliers are resolved through the subclass's getResolvedSynonym, and
 * unmatched or ambiguous children are reported through warn.
 */
package MITI.stitching.generic;

import MITI.messages.MIRStitchingUtil.STCHU;
import MITI.stitching.Stitcher;
import MITI.stitching.StitchingObject;
import MITI.stitching.StitchingObjectStatus;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.base.StitchingResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stitcher implementation for indexed connected object model.  
 * 
 * All relevant model objects should support methods defined in {@link GenericStitchingObject}
 *
 * @param <T> model object class
 * @param <E> exception thrown by object management
 */
public abstract class GenericStitcher<T extends StitchingObject<T> & GenericStitchingObject, E extends Exception> extends Stitcher<T, E> {

	public GenericStitcher(StitchingOptions options) {
		super(options);
	}

    /**
     * Gives the object used in place of a synonym supplier; resolveSupplier calls it for each
     * synonym candidate unless the consumer is a star.
     */
    public abstract T getResolvedSynonym(T object) throws E;

    @Override
    protected void stitchChildren(T a, T b) throws E {
        // The pair is matched before any child, so parents are linked first as the recursion
        // descends.
        match(a, b);
        boolean useRefs = getMatchingRule() == StitchingResult.MATCHING_RULE_DIMENSIONAL ||
            getMatchingRule() == StitchingResult.MATCHING_RULE_DIMENSIONAL_CASE_INSENSITIVE;
        
        if (a.isFeature()) return; // features with children are not handled
        
        // we should only bother flattening if filling in a first-class namespace
        boolean flatten = b.isPartitioned() && !b.isNamespace();
        List<T> aChildren = new ArrayList<T>(flatten ? flattenChildren(a, b.isClassifier()) : getChildren(a, false));
        if (aChildren.size() == 0) return;
        List<T> bChildren = new ArrayList<T>(getChildren(b, true));
        List<T> byPosition = null;

        T aDefault = null;
        T bDefault = null;
        // Under the dimensional rules each side's default child is pulled out and stitched only
        // with the other side's default; if any a child is a hierarchy, only hierarchy children
        // and unreferenced features stay in the list.
        if (useRefs) {
			List<T> hierarchy = new ArrayList<T>();
			boolean hierarchical = false;
			for (T child : aChildren) {
				if (child.isDefault())  aDefault = child;
				else if (child.isHierarchy() || (child.isFeature() && !child.isReferenced())) hierarchy.add(child);
				if (child.isHierarchy()) hierarchical = true;
			}
			if (aDefault != null) aChildren.remove(aDefault);
			if (hierarchical) aChildren = hierarchy;

			// If b has several default children, the last one wins.
			for (T child : bChildren) if (child.isDefault()) bDefault = child;
			if (bDefault != null) bChildren.remove(bDefault);

			if (aDefault != null) {
				if (bDefault != null) {
					stitchChildren(aDefault, bDefault);
                    if (aDefault.isFeature()) matchReferences(aDefault, bDefault);
				} else warn(aDefault, StitchingObjectStatus.MISSING_SUPPLIER);
			}
		}
        
		for (T aChild : aChildren) {
			boolean matched = false;

			// Children of type 0 are skipped without a warning.
			if (aChild.getType() == 0) continue;

		    if (aChild.isSchema()) {
		        if (getStitchingRule().getIgnoredSchemas().contains(aChild.getName())) {
                    STCHU.DBG_SKIPPING_IGNORED_SCHEMA.log(aChild.getName());
		            continue;
		        }
                T singleMatch = null;
                for (T bChild : bChildren) {
                    if (bChild.isSchema() && isMatch(aChild, bChild)) {
                        singleMatch = bChild;
                        break;
                    }
                }
                // An unnamed schema falls back to b's only schema; with two or more b schemas it
                // stays unmatched.
                if (singleMatch == null && aChild.getName().isEmpty()) {
                    for (T bChild : bChildren) {
                        if (bChild.isSchema()) {
                            if (singleMatch == null) singleMatch = bChild;
                            else {
                                singleMatch = null;
                                break;
                            }
                        }
                    }
                }
		        
				if (singleMatch != null) {
				    stitchChildren(aChild, singleMatch);
					matched = true;
				}
				
			} else {
			    LinkedHashMap<T, T> matchedObjects = new LinkedHashMap<T, T>();
			    
			    if (aChild.isFeature() && aChild.isByPosition() && !aChild.isStar() && aChild.hasPosition() &&
                        getMatchingRule() == StitchingResult.MATCHING_RULE_RELATIONAL) {
			        // The positional list is built once per call, sorted by position from b's
			        // non-computed features with positive positions; a duplicate position keeps
			        // the later child.
			        if (byPosition == null) {
			            byPosition = new ArrayList<T>();
			            TreeMap<Integer, T> bPositional = new TreeMap<Integer, T>();
	                    for (T bChild : bChildren) {
	                        if (bChild.isFeature() && !bChild.isComputed() && bChild.hasPosition() && bChild.getPosition() > 0) {
	                            bPositional.put(bChild.getPosition(), bChild);
	                        }
	                    }
	                    byPosition.addAll(bPositional.values());
			        }
			        if (aChild.getPosition() > 0 && aChild.getPosition() <= byPosition.size()) {
	                    // Position p picks the p-th entry of the sorted list, not the child whose
	                    // position is p: with b positions 2, 5 and 7, a position of 2 gets the
	                    // child at 5.
	                    T bChild = byPosition.get(aChild.getPosition()-1);
	                    T match = resolveSupplier(aChild, bChild);
	                    if (match != null) matchedObjects.put(bChild, match);
			        }
			    } else {
	                for (T bChild : bChildren) {
	                    T match = resolveSupplier(aChild, bChild);
	    				if (match == null) continue;
	
	    				// Keys are b's children and values their resolved suppliers, so a synonym
	    				// is validated by its target's type.
	    				boolean validate = match.getType() == aChild.getType() ||
	    				    (bChild.isPartitioned() && (aChild.isNamespace() || aChild.isClassifier()));
	    				boolean includeObject = aChild.isStar() && !bChild.isHierarchical() || isMatch(aChild, bChild) || 
    				        (flatten && !aChild.isFeature());
	                    
	    				if (validate && includeObject) matchedObjects.put(bChild, match);
	                }
			    }
                
				// if we have multiple matches
				if (matchedObjects.size() > 1) {
				    LinkedHashMap<T, T> refinedMatches = new LinkedHashMap<T, T>();
					// ... check for matching widths
					if (getMatchingRule() == StitchingResult.MATCHING_RULE_FLAT_FILE && !aChild.isByName()) {
					    for (Map.Entry<T, T> entry : matchedObjects.entrySet()) {
		                    if (entry.getKey().getLength() == aChild.getLength()) refinedMatches.put(entry.getKey(), entry.getValue());
					    }
					} else if (getMatchingRule() == StitchingResult.MATCHING_RULE_RELATIONAL && !aChild.isCaseSensitive()) {
        			    for (Map.Entry<T, T> entry : matchedObjects.entrySet()) {
        			        if (entry.getKey().isCaseSensitive()) {
        			            refinedMatches.clear(); 
        			            break;
        			        } else if (entry.getKey().getName().equals(aChild.getName())) {
        			            refinedMatches.put(entry.getKey(), entry.getValue());
        			        }
                        }
					}
					
					// When refinement leaves zero or several candidates, the warning is issued but
					// all candidates remain, so a non-star child still takes the first one in b's
					// order.
					if (refinedMatches.size() == 1) matchedObjects = refinedMatches;
					else if (!aChild.isStar()) warn(aChild, StitchingObjectStatus.TOO_MANY_SUPPLIERS);
				}
				
            	// The stitch recurses with the resolved supplier; when its ID differs from the raw
            	// b child, a is also matched with that raw child.
            	for (Map.Entry<T, T> entry : matchedObjects.entrySet()) {
            	    // set up links
            	    stitchChildren(aChild, entry.getValue());

            	    // ensure that the matched object's ID is correctly set
            	    if (!entry.getValue().getObjectId().equals(entry.getKey().getObjectId()))
            	        match(aChild, entry.getKey());
            	    
					// set up referenced dimension matching
					if (useRefs && aChild.isFeature())
						matchReferences(aChild, entry.getValue());

					matched = true;
					// A star consumer links to every candidate; any other consumer stops after the
					// first.
					if (!aChild.isStar()) break;
            	}
			}

			if (!matched) {
				warn(aChild, StitchingObjectStatus.MISSING_SUPPLIER);
			}
		}
	}
    
    /**
     * Returns the candidate unchanged unless it is a synonym; a star never matches a synonym,
     * since null makes the caller skip it.
     */
    protected T resolveSupplier(T aChild, T bChild) throws E {
        if (bChild.isSynonym()) {
            return aChild.isStar() ? null : getResolvedSynonym(bChild);
        }
        return bChild;
    }

    protected void matchReferences(T aChild, T bChild) throws E {
        Collection<T> refA = getReferences(aChild);
        Collection<T> refB = getReferences(bChild);
        // References are paired only when each side has exactly one; any other count links nothing
        // and gives no warning.
        if (refA.size() == 1 && refB.size() == 1) {
        	T refA1 = refA.iterator().next();
        	T refB1 = refB.iterator().next();
            match(refA1, refB1); 
        }
    }
    
    /**
     * Walks depth first in child order: in columns mode features are collected, otherwise
     * classifiers, and every other child is descended into rather than kept.
     */
    protected Collection<T> flattenChildren(T aChild, boolean columnsMode) throws E {
        ArrayList<T> flatList = new ArrayList<T>();
        for (T bChild : getChildren(aChild, false)) {
            if ((columnsMode && bChild.isFeature()) || 
                (!columnsMode && bChild.isClassifier()))
                flatList.add(bChild);
            else flatList.addAll(flattenChildren(bChild, columnsMode));
        }
        return flatList;
    }
	
}
