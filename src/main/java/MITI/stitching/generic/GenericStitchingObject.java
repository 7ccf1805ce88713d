package MITI.stitching.generic;

/**
 * What the generic stitcher reads of an object beyond {@link MITI.stitching.StitchingObject}.
 */
public interface GenericStitchingObject {

	/**
	 * True for the default attribute of a level.
	 */
	boolean isDefault();

	/**
	 * True for an object that others refer to (a dimension attribute with level attributes, a filter's condition).
	 */
	boolean isReferenced();

	int getLength();

	/**
	 * MirStitchableObject answers this by whether the wrapped object is a MIRSynonym.
	 */
	boolean isSynonym();
}
