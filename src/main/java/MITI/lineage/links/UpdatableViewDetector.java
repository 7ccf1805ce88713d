/*
 * Walks the model depth first with one reused PassThroughDetector and keeps each SQL view that
 * isUpdatable accepts.
 */
package MITI.lineage.links;

import MITI.MIRException;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRSQLViewEntity;

import java.util.Set;
import java.util.TreeSet;

/**
 * Finds the updatable SQL views of a model: views whose every attribute passes through a column of one single table.
 */
public class UpdatableViewDetector {

	public static Set<MIRSQLViewEntity> list(MIRModel model) {
		Set<MIRSQLViewEntity> views = new TreeSet<>();
		PassThroughDetector detector = new PassThroughDetector(0, 0);
		// A MIRException from the traversal ends the walk, and the views gathered up to then are
		// still returned.
		try {
			model.depthTraversal(object -> {
				if (object instanceof MIRSQLViewEntity && isUpdatable((MIRSQLViewEntity) object, detector)) {
					views.add((MIRSQLViewEntity) object);
				}
				return true;
			});
		} catch (MIRException e) {
			// ignore
		}
		return views;
	}

	/**
	 * Every feature must be the destination of a feature map with exactly one source, whose
	 * expression passes it through, and all the sources must share one classifier. V, with v1 = a1
	 * and v2 = a2 from A, passes. W fails at w2, whose b0 belongs to B. A view with no features
	 * ends with a null source and is rejected.
	 */
	private static boolean isUpdatable(MIRSQLViewEntity view, PassThroughDetector detector) {
		MIRClassifier source = null;
		for (Object o : view.getFeatures()) {
			MIRFeatureMap fm = ((MIRFeature) o).getDestinationOfFeatureMap();
			if (fm == null || fm.getSourceFeatureCount() != 1) {
				return false;
			}
			detector.convertExpression(fm);
			MIRClassifier classifier = ((MIRFeature) fm.getSourceFeatures().first()).getClassifier();
			if (!detector.isPassTrhough() || source != null && source != classifier) {
				return false;
			}
			source = classifier;
		}
		return source != null;
	}
}
