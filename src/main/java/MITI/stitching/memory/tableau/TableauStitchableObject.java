/*
 * Adds nothing to the base wrapper beyond marking the object as a TableauStitchingObject.
 */
package MITI.stitching.memory.tableau;

import MITI.sdk.MIRObject;
import MITI.stitching.memory.MirStitchableObject;
import MITI.stitching.tableau.TableauStitchingObject;

/**
 * The Tableau in-memory stitchable object
 */
public class TableauStitchableObject extends MirStitchableObject<TableauStitchableObject>
    implements TableauStitchingObject {

    public TableauStitchableObject(MIRObject obj) {
        super(obj);
    }

}
