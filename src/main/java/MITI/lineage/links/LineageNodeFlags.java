/*
 * Computes an int bit set that describes a model object for lineage. The bits come from an
 * "ambiguous" stereotype, from the object's own lineage options, and from checks chosen by its
 * kind: classifier, feature, store content or folder. getStoreType climbs from an object through
 * its owners to the first store model or connection and returns that store type.
 * isAggregatedColumn decides aggregation from measure rules, a mapping expression or summary maps.
 * All methods are static and keep no state between calls.
 */
package MITI.lineage.links;

import MITI.sdk.MIRClassType;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectionDataAttribute;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPropertyValue;
import MITI.sdk.MIRQueryColumn;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRSummaryMap;
import MITI.sdk.MIRType;

import java.util.SortedSet;

public class LineageNodeFlags {

    /**
     * Analyzes the object and gets a bit set containing flags giving information about that object.
     */
	public static int computeFlags (MIRObject object) {
	    // Each matching check ORs its bit into this value, so bits add up; for example, an
	    // ambiguous feature with lineage options 0 and element type 84 returns 1 | 0x80 = 0x81.
	    int flags = 0;
	    if (object instanceof MIRModelObject) {
	        MIRModelObject modelObject = (MIRModelObject) object;
	        // The constant is on the left of equals, so a null stereotype leaves bit 1 unset
	        // instead of throwing.
	        if ("ambiguous".equals(modelObject.getStereotype())) {
	            flags |= 1;
	        }
	    }
        if (object instanceof MIRClassifier) {
	        MIRClassifier classifier = (MIRClassifier) object;
	        flags |= classifier.getLineageOptions();
			// The cross-model check runs only for root store types 0 or 2; a root with no store
			// model or connection above it yields -1 and skips the check.
			byte rootStoreType = getStoreType(object.getRootModel());
			if (rootStoreType == 2 || rootStoreType == 0) {
			    // classifier stored in a different model of the same kinds
			    byte storeType = getStoreType(object);
			    // Bit 0x10000 needs the classifier's own store type to differ from the root's
			    // while still being 0 or 2; for example, root 0 and classifier 2 set it, but root
			    // 0 and classifier -1 do not.
			    if (storeType != rootStoreType && (storeType == 2 || storeType == 0)) {
			        flags |= 0x10000;
			    }
			}
        } else if (object instanceof MIRFeature) {
			MIRFeature feature = (MIRFeature) object;
			flags |= feature.getLineageOptions();
			// The type-code test guards the cast on the next line, and bits 2 and 4 are taken only
			// when some feature map has this column as destination.
			if (feature.isInstanceOf((short) 242)) {
                MIRQueryColumn column = (MIRQueryColumn) feature;
                if (feature.getDestinationOfFeatureMap() != null) {
                    if (column.isAggregated())
                        flags |= 2;
                    if (column.getQuerySortItemCount() != 0)
                        flags |= 4;
                }
            }

			// The else-if chain adds at most one of 0x80, 0x40, 0x20, 8 or 0x10, matched on the
			// feature's element type code.
			if (feature.getElementType() == 84) {
			    flags |= 0x80;
			} else if (feature.getElementType() == 333) {
                flags |= 0x40;
            } else if (feature.getElementType() == 334) {
                flags |= 0x20;
            } else if (feature.getElementType() == 335) {
                flags |= 8;
            } else if (feature.getElementType() == 337) {
                flags |= 0x10;
            }

			// This may set bit 2 again after the query-column check; ORing the same bit twice
			// changes nothing.
			if (isAggregatedColumn(feature)) {
			    flags |= 2;
			}

			if (LineageUtil.isHierarchicalFeature(feature) && feature.getType() instanceof MIRClassType) {
			    flags |= 0x8000;
			}

            // Bit 0x20000 needs a root store type of exactly 0 and a derived type with a non-null
            // identity; any other type leaves it clear.
            if (getStoreType(object.getRootModel()) == 0) {
                MIRType type = feature.getType();
                if (type instanceof MIRDerivedType) {
                    MIRDerivedType derivedType = (MIRDerivedType) type;
                    if (derivedType.getIdentity() != null) {
                        flags |= 0x20000;
                    }
                }
            }
		} else if (object instanceof MIRStoreContent) {
		    // table partition?
		    MIRPropertyValue value = ((MIRElement) object).getPropertyValue("Partition");
		    // Only the exact lowercase string "true" sets the partition bit; a missing property or
		    // any other value leaves it clear.
		    if (value != null && "true".equals(value.getValue())) {
		        flags |= 0x4000;
		    }
		} else if (object instanceof MIRFolder) {
            MIRFolder folder = (MIRFolder) object;
            // table column partition?
            MIRPropertyValue value = folder.getPropertyValue("Partition Column Directory");
            if (value != null && "true".equals(value.getValue())) {
                flags |= 0x4000;
            }
        }
		return flags;
    }

    /**
     * Get the store type of the model owning this object.
     */
    private static byte getStoreType (MIRObject object) {
        // A classifier is followed to its connection data package first, then its data package,
        // then its parent; any other object goes to its parent, until a store model or connection
        // supplies the type.
        while (object != null) {
            if (object instanceof MIRClassifier) {
                MIRClassifier classifier = (MIRClassifier) object;
                if (classifier.getConnectionDataPackage() != null) {
                    object = classifier.getConnectionDataPackage();
                } else if (classifier.getDataPackage() != null) {
                    object = classifier.getDataPackage();
                } else {
                    object = object.getParent();
                }

            } else if (object instanceof MIRStoreModel) {
                return ((MIRStoreModel) object).getStoreType();
            } else if (object instanceof MIRStoreConnection) {
                return ((MIRStoreConnection) object).getStoreType();
            } else {
                object = object.getParent();
            }
        }
        // Reaching a null owner returns -1, which never equals the 0 or 2 that computeFlags tests.
        return -1;
    }

    /**
     * Detects if a column is aggregated or not.
     */
    private static boolean isAggregatedColumn (MIRFeature feature) {
        if (feature.isInstanceOf((short) 97)) {
            // measure with an aggregation rule or a default aggregation is aggregated
            MIRMeasure measure = (MIRMeasure) feature;
            // A measure counts as aggregated if it has at least one aggregation rule or a default
            // aggregation other than 7.
            if (measure.getAggregationRuleCount() > 0 || measure.getDefaultAggregation() != 7) {
                return true;
            }
        } else {
            MIRFeatureMap mapping = feature.getDestinationOfFeatureMap();
            if (mapping != null && mapping.getExpression() != null) {
                // check if there's an aggregation computation in the expression
                PassThroughDetector detector = new PassThroughDetector(0, 0);
                detector.convertExpression(mapping);
                return detector.isAggregation();
            } else if (feature.isInstanceOf((short) 261)) {
                // otherwise use aggregation indicator from the summary map
                for (MIRSummaryMap summaryMap : (SortedSet<MIRSummaryMap>) (SortedSet) ((MIRConnectionDataAttribute) feature).getDestinationOfSummaryMaps()) {
                    if (summaryMap.getAggregated()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
