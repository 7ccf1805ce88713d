/*
 * Wraps a MIR object for generic stitching and answers three attribute questions by checking the
 * wrapped object's runtime type. Any type that no check handles reports false or 0.
 */
package MITI.stitching.memory.generic;

import MITI.sdk.MIRCondition;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFilter;
import MITI.sdk.MIRLevelAttribute;
import MITI.sdk.MIRObject;
import MITI.stitching.generic.GenericStitchingObject;
import MITI.stitching.memory.MirStitchableObject;

/**
 * The generic in-memory stitchable object
 */
public class GenericStitchableObject extends MirStitchableObject<GenericStitchableObject>
    implements GenericStitchingObject{

    public GenericStitchableObject(MIRObject obj) {
        super(obj);
    }

    @Override
    public boolean isDefault() {

        if(this.object instanceof MIRLevelAttribute){
            // A level attribute counts as default when it is the default of some level.
            return ((MIRLevelAttribute) this.object).getDefaultOfLevel() != null;
        }

        return false;
    }

    @Override
    public boolean isReferenced() {

        if(this.object instanceof MIRDimensionAttribute){
            // A dimension attribute is referenced when it has at least one level attribute; a
            // condition is referenced when its parent is a filter.
            return ((MIRDimensionAttribute)this.object).getLevelAttributeCount() > 0;
        }else if(this.object instanceof MIRCondition){
            return this.object.getParent() instanceof MIRFilter;
        }

        return false;
    }

    @Override
    public int getLength() {

        if(this.object instanceof MIRFeature){

            MIRFeature feature = (MIRFeature) this.object;

            // A feature without a type reports length 0, the same as a non-feature.
            if(feature.getType() != null){
                return feature.getType().getLength();
            }
        }

        return 0;
    }

}
