/*
 * Combines a native ID stitcher and a generic memory stitcher, both built over the same cache,
 * links and options, under the Tableau stitcher base. The three convert methods rewrap the
 * underlying MIR object of any MirStitchableObject into the wrapper type that the Tableau, native
 * ID or generic side needs, and return null for any other StitchingObject.
 */
package MITI.stitching.memory.tableau;

import MITI.MIRException;
import MITI.lineage.links.Links;
import MITI.sdk.mix.MIRObjectCache;
import MITI.stitching.StitchingObject;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.memory.MirStitchableObject;
import MITI.stitching.memory.generic.GenericMemoryStitcher;
import MITI.stitching.memory.generic.GenericStitchableObject;
import MITI.stitching.memory.nativeId.NativeIdStitchableObject;
import MITI.stitching.tableau.TableauStitcher;

import java.util.Collection;

/**
 * The in-memory Tableau stitcher implementation
 */
public class TableauMemoryStitcher extends TableauStitcher<TableauStitchableObject, NativeIdStitchableObject, GenericStitchableObject, MIRException>{

    /**
     * Constructor
     *
     * @param cache
     * @param links
     * @param options
     */
    public TableauMemoryStitcher(MIRObjectCache cache, Links links, StitchingOptions options) {
        // Both delegates receive the same Links instance, which already holds the store-model and
        // connection-model links gathered by the caller.
        super(options, new TableauNativeIdStitcher(cache, links, options), new GenericMemoryStitcher(cache, links, options));
    }

    @Override
    protected Collection<TableauStitchableObject> listChildren(TableauStitchableObject model, boolean all) throws MIRException {
        return null;
    }

    @Override
    protected Collection<TableauStitchableObject> listReferences(TableauStitchableObject model) throws MIRException {
        return null;
    }

    @Override
    protected String getPath(TableauStitchableObject model) throws MIRException {
        return null;
    }

    @Override
    protected TableauStitchableObject convertTableau(StitchingObject<?> stitchingObject) {

        if(stitchingObject instanceof MirStitchableObject){
            // Each call creates a new wrapper around the same MIR object, so the result is never
            // the instance that was passed in.
            return new TableauStitchableObject(((MirStitchableObject<?>)stitchingObject).getObject());
        }

        return null;
    }

    @Override
    protected NativeIdStitchableObject convertNativeId(StitchingObject<?> stitchingObject) {

        if(stitchingObject instanceof MirStitchableObject){
            // Unlike the memory stitcher's cached native ID wrappers, this one is created on each
            // conversion.
            return new NativeIdStitchableObject(((MirStitchableObject<?>)stitchingObject).getObject());
        }

        return null;
    }

    @Override
    protected GenericStitchableObject convertGeneric(StitchingObject<?> stitchingObject) {

        if(stitchingObject instanceof MirStitchableObject){
            // The generic wrapper gives the generic delegate access to the default, referenced and
            // length checks for the same MIR object.
            return new GenericStitchableObject(((MirStitchableObject<?>)stitchingObject).getObject());
        }

        return null;
    }

}
