/*
 * Adds the two extra names the MicroStrategy rules match on; each is empty when the wrapped object
 * does not have it.
 */
package MITI.stitching.memory.microstrategy;

import MITI.sdk.MIRElement;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.stitching.memory.MirStitchableObject;
import MITI.stitching.microstrategy.MicrostrategyStitchingObject;

/**
 * The MicroStrategy in-memory stitchable object
 */
public class MicrostrategyStitchableObject extends MirStitchableObject<MicrostrategyStitchableObject>
    implements MicrostrategyStitchingObject {

    public MicrostrategyStitchableObject(MIRObject obj) {
        super(obj);
    }

    /**
     * The object's physical name
     */
    @Override
    public String getAlternateName() {
        // Objects that are not a MIRModelObject give an empty string, not null.
        return this.object instanceof MIRModelObject ? ((MIRModelObject) this.object).getPhysicalName() : "";
    }

    /**
     * The object's native id
     */
    @Override
    public String getExternalId() {
        return this.object instanceof MIRElement ? ((MIRElement) this.object).getNativeId() : "";
    }

}
