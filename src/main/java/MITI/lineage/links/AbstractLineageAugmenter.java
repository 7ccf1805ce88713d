package MITI.lineage.links;

import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRObject;

import java.util.Set;

/**
 * Adds the feature level links that a classifier map without feature maps implies in a hierarchical model:
 * each destination feature is fed by the source classifiers' feature of the same name, and controlled by
 * every feature of the control classifiers.
 */
public abstract class AbstractLineageAugmenter {

	protected abstract void addControlLink(MIRFeature destination, MIRFeature source);

	protected abstract void addDataLink(MIRFeature destination, MIRFeature source, boolean passthrough);

	/**
	 * Only classifier maps with no feature maps, in a hierarchical model, are expanded; all other
	 * maps are skipped. Names match case-sensitively, and every feature of every control
	 * classifier controls every destination feature. In the tests, a map from X(n, o) to Y(n)
	 * links X.n to Y.n and nothing else.
	 */
	protected void buildLineageGraphLinks(Set<MIRObject> objects) {
		for (MIRObject object : objects) {
			if (!(object instanceof MIRClassifierMap)) {
				continue;
			}
			MIRClassifierMap cm = (MIRClassifierMap) object;
			if (cm.getFeatureMapCount() != 0 || !LineageUtil.isHierarchialModel(cm.getRootModel())) {
				continue;
			}
			for (Object d : cm.getDestinationClassifier().getFeatures()) {
				MIRFeature destination = (MIRFeature) d;
				for (Object c : cm.getSourceClassifiers()) {
					for (Object s : ((MIRClassifier) c).getFeatures()) {
						if (((MIRFeature) s).getName().equals(destination.getName())) {
							addDataLink(destination, (MIRFeature) s, true);
						}
					}
				}
				for (Object c : cm.getControlClassifiers()) {
					for (Object s : ((MIRClassifier) c).getFeatures()) {
						addControlLink(destination, (MIRFeature) s);
					}
				}
			}
		}
	}
}
