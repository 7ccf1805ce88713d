package MITI.stitching.memory;

import MITI.lineage.links.Links;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.mix.MIRObjectCache;
import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Helpers of the memory stitchers
 */
public class StitchingUtil {

    /**
     * Returns the model's store connection of the given name, null when there is none
     */
    public static MIRStoreConnection findStoreConnection(MIRModel model, String name) {
        // Direct children only, with an exact, case-sensitive name; the first match wins.
        for (MIRObject child : model.getChildren()) {
            if (child instanceof MIRStoreConnection && child.getName().equals(name)) {
                return (MIRStoreConnection) child;
            }
        }
        return null;
    }

    /**
     * Returns the targets of the object's links of the given type, as stitchable objects
     */
    public static <T> List<T> getTargets(MIRObjectCache cache, Links links, MirStitchableObject<?> object, int type,
        Function<MIRObject, T> factory) {
        List<T> targets = new ArrayList<>();
        // Kept in the order Links returns the targets; each id is resolved through the cache and
        // wrapped by the factory.
        for (ObjectIdentifier oid : links.getTargets(object.getObjectId(), type)) {
            targets.add(factory.apply(cache.getMirObject(oid)));
        }
        return targets;
    }

    /**
     * Returns the names from the model down to the object, kept in the object
     */
    public static String getPath(MirStitchableObject<?> object) {
        if (object.getPath() == null) {
            // Walks up to the root model and includes its name: model SalesDB, package SALES,
            // class ORDERS give SalesDB/SALES/ORDERS. The model itself gives just its own name.
            // The result is kept in the object, so later renames are not seen.
            StringBuilder path = new StringBuilder(object.getName());
            MIRObject model = object.getObject().getRootModel();
            for (MIRObject o = object.getObject(); o != model && o.getParent() != null; ) {
                o = o.getParent();
                path.insert(0, o.getName() + "/");
            }
            object.setPath(path.toString());
        }
        return object.getPath();
    }
}
