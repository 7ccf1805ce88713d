package MITI.stitching.memory;

import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.stitching.StitchingObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache for stitchable objects
 *
 * @param <T>
 */
public class StitchingObjectCache<T extends StitchingObject<T>> {

    /**
     * Keyed by each wrapper's object id; the first wrapper stored for an id is kept.
     */
    private ConcurrentHashMap<ObjectIdentifier, T> cache = new ConcurrentHashMap<>();

    /**
     * Removes the specified model
     *
     * @param oid
     */
    public void removeModel(ObjectIdentifier oid) {
        this.cache.remove(oid);
    }

    /**
     * Retrieves the object from cache if it exists or otherwise stores and returns the new object
     * @param newObject
     * @return
     */
    public T getModel(T newObject) {
        // putIfAbsent is atomic. If the id is already present, newObject is discarded, so callers
        // must use the returned object. A null id throws, as ConcurrentHashMap rejects null keys.
        T old = this.cache.putIfAbsent(newObject.getObjectId(), newObject);

        return old != null ? old : newObject;
    }

}
