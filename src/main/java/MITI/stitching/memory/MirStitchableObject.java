/*
 * Wraps one MIR object and answers the stitchers' questions from it: its id, name, position, which
 * of five kinds it is, and its lineage flags. The kind is read from the object's class on every
 * call. The flags are computed once through LineageNodeFlags and then kept.
 */
package MITI.stitching.memory;

import MITI.lineage.links.LineageNodeFlags;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConnectionNamespace;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRHierarchy;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRSynonym;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.stitching.StitchingObject;

/**
 * The base of the in-memory stitchable objects: a MIR object
 *
 * @param <T>
 */
public abstract class MirStitchableObject<T extends MirStitchableObject<T>> extends StitchingObject<T> {

    /**
     * These are the kinds getType returns; 0 means none of the five.
     */
    private static final int NAMESPACE = 1;
    private static final int SCHEMA = 2;
    private static final int CLASSIFIER = 3;
    private static final int HIERARCHY = 4;
    private static final int FEATURE = 5;

    protected MIRObject object;

    private Integer flags;

    public MirStitchableObject(MIRObject obj) {
        this.object = obj;
    }

    public MIRObject getObject() {
        return this.object;
    }

    @Override
    public ObjectIdentifier getObjectId() {
        return new ObjectIdentifier(this.object);
    }

    @Override
    public String getName() {
        return this.object.getName();
    }

    @Override
    public int getPosition() {
        // Only features have a position; every other object reports -1.
        return this.object instanceof MIRFeature ? ((MIRFeature) this.object).getPosition() : -1;
    }

    public boolean isSynonym() {
        return this.object instanceof MIRSynonym;
    }

    @Override
    public int getType() {
        // The first matching test wins. Connection namespaces and design packages count as
        // namespaces before the later tests are reached, and a data package counts as a schema
        // before the classifier test.
        if (this.object instanceof MIRConnectionNamespace || this.object instanceof MIRDesignPackage) {
            return NAMESPACE;
        } else if (this.object instanceof MIRDataPackage) {
            return SCHEMA;
        } else if (this.object instanceof MIRClassifier) {
            return CLASSIFIER;
        } else if (this.object instanceof MIRHierarchy) {
            return HIERARCHY;
        } else if (this.object instanceof MIRFeature) {
            return FEATURE;
        }
        return 0;
    }

    @Override
    public boolean isNamespace() {
        return getType() == NAMESPACE;
    }

    @Override
    public boolean isSchema() {
        return getType() == SCHEMA;
    }

    @Override
    public boolean isClassifier() {
        return getType() == CLASSIFIER;
    }

    @Override
    public boolean isHierarchy() {
        return getType() == HIERARCHY;
    }

    @Override
    public boolean isFeature() {
        return getType() == FEATURE;
    }

    @Override
    protected boolean hasFlag(int flag) {
        // Computed on the first call and then kept, so changes made to the object afterwards are
        // not seen.
        if (this.flags == null) {
            this.flags = LineageNodeFlags.computeFlags(this.object);
        }
        // True when any bit of the mask is set: flags 4097 with mask 4096 gives true, and with
        // mask 2 gives false.
        return (this.flags & flag) != 0;
    }
}
