package MITI.stitching.tableau;

/**
 * An object stitched by the Tableau rules.
 */
public interface TableauStitchingObject {
}
