package MITI.stitching;

/**
 * Stitching pairs status
 */
public enum StitchingObjectStatus {

	/**
	 * Stitched OK
	 */
	STITCHED,

	/**
	 * No supplier found
	 */
	MISSING_SUPPLIER,

	/**
	 * More than one supplier found
	 */
	TOO_MANY_SUPPLIERS;

}
