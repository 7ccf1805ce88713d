/*
 * Lists an object's children from its type 7 links and its references from its type 20 links. It
 * then builds the id sets that the two sides compare by walking those children, supplier and
 * client alike, to every depth.
 */
package MITI.stitching.memory.nativeId;

import MITI.MIRException;
import MITI.lineage.links.Links;
import MITI.sdk.mix.MIRObjectCache;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.memory.StitchingUtil;
import MITI.stitching.nativeId.NativeIdStitcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The in-memory native id stitcher implementation: reads the objects off the lineage links of the models
 */
public class NativeIdMemoryStitcher extends NativeIdStitcher<NativeIdStitchableObject, MIRException> {

    private MIRObjectCache cache;
    private Links links;

    /**
     * Constructor
     *
     * @param cache
     * @param links
     * @param options
     */
    public NativeIdMemoryStitcher(MIRObjectCache cache, Links links, StitchingOptions options) {
        super(options);
        this.cache = cache;
        this.links = links;
    }

    @Override
    public List<NativeIdStitchableObject> getDefaultLevelAttributes(NativeIdStitchableObject level) throws MIRException {
        // A level's default attributes are the targets of its type 22 links, in link order.
        return StitchingUtil.getTargets(this.cache, this.links, level, 22, NativeIdStitchableObject::new);
    }

    /**
     * All the descendants of the supplier
     */
    @Override
    protected Collection<NativeIdStitchableObject> loadNativeIds(NativeIdStitchableObject object) throws MIRException {
        // Depth first, with each child before its own descendants. A root with children A and B,
        // where A has a child A1, gives A, A1, B; the root itself is left out.
        List<NativeIdStitchableObject> descendants = new ArrayList<>();
        for (NativeIdStitchableObject child : listChildren(object, true)) {
            descendants.add(child);
            descendants.addAll(loadNativeIds(child));
        }
        return descendants;
    }

    /**
     * All the descendants of the client
     */
    @Override
    protected Collection<NativeIdStitchableObject> loadExternalIds(NativeIdStitchableObject object) throws MIRException {
        // Same walk as the supplier side. TableauNativeIdStitcher overrides loadNativeIds to keep
        // only the first level, which changes both sides.
        return loadNativeIds(object);
    }

    @Override
    protected Collection<NativeIdStitchableObject> listChildren(NativeIdStitchableObject object, boolean targetObject) throws MIRException {
        // targetObject is not read; both sides follow type 7 links.
        return StitchingUtil.getTargets(this.cache, this.links, object, 7, NativeIdStitchableObject::new);
    }

    @Override
    protected Collection<NativeIdStitchableObject> listReferences(NativeIdStitchableObject object) throws MIRException {
        return StitchingUtil.getTargets(this.cache, this.links, object, 20, NativeIdStitchableObject::new);
    }

    @Override
    protected String getPath(NativeIdStitchableObject object) throws MIRException {
        return StitchingUtil.getPath(object);
    }
}
