package MITI.stitching.microstrategy;

/**
 * An object stitched by the MicroStrategy rules.
 */
public interface MicrostrategyStitchingObject {

	/**
	 * The in-memory object returns the physical name, or an empty string.
	 */
	String getAlternateName();

	String getExternalId();
}
