package MITI.lineage.links;

import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;

/**
 * Lineage helpers shared by the link builder and the node flags.
 */
public class LineageUtil {

	/**
	 * A hierarchical model is a store model of store type 2 (flat files, records).
	 */
	public static boolean isHierarchialModel(MIRModel model) {
		return model instanceof MIRStoreModel && ((MIRStoreModel) model).getStoreType() == 2;
	}

	public static boolean isHierarchicalFeature(MIRFeature feature) {
		// Goes by the feature's root model, not by its classifier.
		return isHierarchialModel(feature.getRootModel());
	}

	/**
	 * The nearest report item (124) or model (218) above the given object.
	 */
	public static MIRObject getReportItemParent(MIRObject item) {
		// Starts at the parent, so the item itself is never returned; null when no ancestor is a
		// report item or model.
		MIRObject parent = item.getParent();
		while (parent != null && !parent.isInstanceOf((short) 124) && !parent.isInstanceOf((short) 218)) {
			parent = parent.getParent();
		}
		return parent;
	}
}
