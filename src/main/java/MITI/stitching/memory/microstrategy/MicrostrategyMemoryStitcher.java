/*
 * Needs no Links or cache, unlike the other memory stitchers: listChildren reads the MIR objects
 * directly. A root's classifiers are therefore flattened to one level whatever packages lie
 * between, and their features come one call later.
 */
package MITI.stitching.memory.microstrategy;

import MITI.MIRException;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRObject;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.memory.StitchingUtil;
import MITI.stitching.microstrategy.MicrostrategyStitcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The in-memory MicroStrategy stitcher implementation: the children of a root are the classifiers that it
 * holds, at any depth; the children of a classifier are its features
 */
public class MicrostrategyMemoryStitcher extends MicrostrategyStitcher<MicrostrategyStitchableObject, MIRException> {

    public MicrostrategyMemoryStitcher(StitchingOptions options) {
        super(options);
    }

    @Override
    protected Collection<MicrostrategyStitchableObject> listChildren(MicrostrategyStitchableObject object, boolean targetObject) throws MIRException {
        List<MicrostrategyStitchableObject> children = new ArrayList<>();
        // Only the classifier's direct features are listed; targetObject is not read.
        if (object.getObject() instanceof MIRClassifier) {
            for (Object feature : ((MIRClassifier) object.getObject()).getFeatures()) {
                children.add(new MicrostrategyStitchableObject((MIRObject) feature));
            }
        } else {
            // Collects classifiers at any depth. The objects passed on the way, such as packages,
            // are not returned.
            object.getObject().depthTraversal(o -> {
                if (o instanceof MIRClassifier) {
                    children.add(new MicrostrategyStitchableObject(o));
                }
                return true;
            });
        }
        return children;
    }

    @Override
    protected String getPath(MicrostrategyStitchableObject object) throws MIRException {
        return StitchingUtil.getPath(object);
    }
}
