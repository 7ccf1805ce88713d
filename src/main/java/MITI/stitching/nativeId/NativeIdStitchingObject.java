package MITI.stitching.nativeId;

/**
 * An object stitched by its native id.
 */
public interface NativeIdStitchingObject {

	/**
	 * The in-memory object returns an empty string when there is no native id.
	 */
	String getNativeId();
}
