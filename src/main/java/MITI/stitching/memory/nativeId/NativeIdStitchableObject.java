/*
 * Exposes the wrapped object's native id for matching, or an empty string when the object is not a
 * MIRElement.
 */
package MITI.stitching.memory.nativeId;

import MITI.sdk.MIRElement;
import MITI.sdk.MIRObject;
import MITI.stitching.memory.MirStitchableObject;
import MITI.stitching.nativeId.NativeIdStitchingObject;

/**
 * The native id in-memory stitchable object
 */
public class NativeIdStitchableObject extends MirStitchableObject<NativeIdStitchableObject>
    implements NativeIdStitchingObject {

    public NativeIdStitchableObject(MIRObject obj) {
        super(obj);
    }

    @Override
    public String getNativeId() {
        return this.object instanceof MIRElement ? ((MIRElement) this.object).getNativeId() : "";
    }

}
