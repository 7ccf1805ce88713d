package MITI.stitching.memory.tableau;

import MITI.MIRException;
import MITI.lineage.links.Links;
import MITI.sdk.mix.MIRObjectCache;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.memory.nativeId.NativeIdMemoryStitcher;
import MITI.stitching.memory.nativeId.NativeIdStitchableObject;

import java.util.Collection;

/**
 * The Tableau native id stitcher: stitches only the direct children of the roots, the store's data sources
 * and the client's packages; the generic stitcher does what lies below
 */
public class TableauNativeIdStitcher extends NativeIdMemoryStitcher {

    public TableauNativeIdStitcher(MIRObjectCache cache, Links links, StitchingOptions options) {
        super(cache, links, options);
    }

    @Override
    protected Collection<NativeIdStitchableObject> loadNativeIds(NativeIdStitchableObject object) throws MIRException {
        // Direct children only, not the whole subtree: for a root holding S, with S holding T and
        // T holding C, the list is just S.
        return listChildren(object, true);
    }
}
