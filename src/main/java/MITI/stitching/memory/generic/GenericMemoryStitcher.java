/*
 * Answers the generic stitcher's tree questions from a prebuilt Links. Children are the targets of
 * type 7 links, references the targets of type 20 links, and the resolved synonym a target of a
 * type 21 link. Each id is turned back into an object through the cache and wrapped as a
 * GenericStitchableObject.
 */
package MITI.stitching.memory.generic;

import MITI.MIRException;
import MITI.lineage.links.Links;
import MITI.sdk.mix.MIRObjectCache;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.generic.GenericStitcher;
import MITI.stitching.memory.StitchingUtil;

import java.util.Collection;
import java.util.List;

/**
 * The in-memory generic stitcher implementation: reads the objects' children, references and synonyms off
 * the lineage links of the models
 */
public class GenericMemoryStitcher extends GenericStitcher<GenericStitchableObject, MIRException> {

    /**
     * The cache has to resolve the ids held in links; this class only reads both.
     */
    private MIRObjectCache cache;
    private Links links;

    /**
     * Constructor
     *
     * @param cache
     * @param links
     * @param options
     */
    public GenericMemoryStitcher(MIRObjectCache cache, Links links, StitchingOptions options) {
        super(options);
        this.cache = cache;
        this.links = links;
    }

    @Override
    public GenericStitchableObject getResolvedSynonym(GenericStitchableObject synonym) throws MIRException {
        // Only the first type 21 target counts; with none, the synonym resolves to null.
        List<GenericStitchableObject> targets = StitchingUtil.getTargets(this.cache, this.links, synonym, 21, GenericStitchableObject::new);
        return targets.isEmpty() ? null : targets.get(0);
    }

    @Override
    protected Collection<GenericStitchableObject> listChildren(GenericStitchableObject object, boolean targetObject) throws MIRException {
        // targetObject is not read, so client and supplier objects list their children the same
        // way.
        return StitchingUtil.getTargets(this.cache, this.links, object, 7, GenericStitchableObject::new);
    }

    @Override
    protected Collection<GenericStitchableObject> listReferences(GenericStitchableObject object) throws MIRException {
        return StitchingUtil.getTargets(this.cache, this.links, object, 20, GenericStitchableObject::new);
    }

    @Override
    protected String getPath(GenericStitchableObject object) throws MIRException {
        return StitchingUtil.getPath(object);
    }
}
