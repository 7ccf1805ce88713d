// Stand-in for the MIR SDK: a type, with its length, the features of this type and the array types over it.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRType extends MIRModelObject {
	private int length;
	final TreeSet<MIRFeature> features = new TreeSet<>();
	final TreeSet<MIRDerivedType> arrayTypeOfDerivedTypes = new TreeSet<>();

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public SortedSet<MIRFeature> getFeatures() {
		return features;
	}

	public int getFeatureCount() {
		return features.size();
	}

	// the feature of that name, or the first one when the name is null
	public MIRFeature getFeature(String name) {
		return first(features, name);
	}

	public int getArrayTypeOfDerivedTypeCount() {
		return arrayTypeOfDerivedTypes.size();
	}

	// the array type of that name, or the first one when the name is null
	public MIRDerivedType getArrayTypeOfDerivedType(String name) {
		return first(arrayTypeOfDerivedTypes, name);
	}

	private static <T extends MIRObject> T first(SortedSet<T> objects, String name) {
		for (T object : objects) {
			if (name == null || name.equals(object.getName())) {
				return object;
			}
		}
		return null;
	}
}
