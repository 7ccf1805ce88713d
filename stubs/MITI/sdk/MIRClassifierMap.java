// Stand-in for the MIR SDK: a map of source and control classifiers to a destination classifier, with its feature maps.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * setDestinationClassifier moves this map between classifiers' destinationOfClassifierMaps sets;
 * the add methods only add to this map's own sorted sets.
 */
public class MIRClassifierMap extends MIRModelObject {
	private MIRClassifier destinationClassifier;
	private final TreeSet<MIRClassifier> sourceClassifiers = new TreeSet<>();
	private final TreeSet<MIRClassifier> controlClassifiers = new TreeSet<>();
	private final TreeSet<MIRFeatureMap> featureMaps = new TreeSet<>();

	public MIRClassifier getDestinationClassifier() {
		return destinationClassifier;
	}

	public void setDestinationClassifier(MIRClassifier classifier) {
		if (destinationClassifier != null) {
			destinationClassifier.destinationOfClassifierMaps.remove(this);
		}
		destinationClassifier = classifier;
		if (classifier != null) {
			classifier.destinationOfClassifierMaps.add(this);
		}
	}

	public SortedSet<MIRClassifier> getSourceClassifiers() {
		return sourceClassifiers;
	}

	public void addSourceClassifier(MIRClassifier classifier) {
		sourceClassifiers.add(classifier);
	}

	public SortedSet<MIRClassifier> getControlClassifiers() {
		return controlClassifiers;
	}

	public void addControlClassifier(MIRClassifier classifier) {
		controlClassifiers.add(classifier);
	}

	public SortedSet<MIRFeatureMap> getFeatureMaps() {
		return featureMaps;
	}

	public int getFeatureMapCount() {
		return featureMaps.size();
	}

	public void addFeatureMap(MIRFeatureMap map) {
		featureMaps.add(map);
	}
}
