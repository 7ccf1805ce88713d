/*
 * Gathers lineage-relevant objects of a model into a sorted set by running a depth traversal with
 * a fresh collector as the traversal operation. depthTraversal calls traverse for each visited
 * object. traverse picks a branch by type code, may add the object and related objects (clients of
 * connection, classifier maps, feature maps or step references), and returns a per-kind boolean to
 * the traversal. process returns whatever was gathered, and pre_process and post_process do
 * nothing.
 */
package MITI.lineage.links;

import MITI.MIRException;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRReportField;
import MITI.sdk.MIRStepElement;
import MITI.sdk.MIRStepReference;
import MITI.sdk.MIR_Object;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Collects the lineage relevant objects found while traversing a model.
 */
public class LineageObjectCollector 
    implements MIR_Object.MIRTraversalOperation
{
    /**
     * A TreeSet keeps the result ordered and holds each object once, so an object reached along
     * two paths, such as through a classifier and through its maps, is not duplicated.
     */
    private Set<MIRObject> objects = new TreeSet<MIRObject>();
    
    public static Set<MIRObject> process (MIRObject root) {
        LineageObjectCollector collector = new LineageObjectCollector();
        try {
            // A MIRException is swallowed, so the caller gets the objects gathered before the
            // failure, which may be a partial set.
            root.depthTraversal(collector);
        } catch (MIRException e) {
            // ignore
        }
        return collector.objects;
    }
    
    public boolean traverse(MIRObject object)
    {
        // These six type codes share one branch that casts the object to MIRContent; the chain
        // stops at the first branch whose test matches.
        if (object.isInstanceOf((short) 295) ||
            object.isInstanceOf((short) 343) ||
            object.isInstanceOf((short) 283) ||
            object.isInstanceOf((short) 310) ||
            object.isInstanceOf((short) 212) ||
            object.isInstanceOf((short) 308))
        {
            MIRContent diagram = (MIRContent) object;
            objects.add(diagram);

            // The iterator is raw, so each client of connection is added through a raw Set cast.
            Iterator iterator = diagram.getClientOfConnectionIterator();
            while (iterator.hasNext())
            {
                ((Set) objects).add(iterator.next());
            }

            return false;
        }
        else if (object.isInstanceOf((short) 278))
        {
            return true;
        }
        else if (object.isInstanceOf((short) 159))
        {
            return false;
        }
        else if (object.isInstanceOf((short) 75) &&
                 !object.isInstanceOf((short) 92) &&
                 !object.isInstanceOf((short) 94))
        {
            // Code 75 objects that are also 92 or 94 fall through to later branches; the others
            // are added together with every classifier map that has them as destination and every
            // feature map of those maps.
            objects.add(object);

            MIRClassifier classifier = (MIRClassifier) object;
            for (MIRClassifierMap classifierMap : (SortedSet<MIRClassifierMap>) (SortedSet) classifier.getDestinationOfClassifierMaps())
            {
                objects.add(classifierMap);

                for (MIRFeatureMap fmap : (SortedSet<MIRFeatureMap>) (SortedSet) classifierMap.getFeatureMaps())
                {
                    objects.add(fmap);
                }
            }

            return true;

        }
        else if (object.isInstanceOf((short) 76))
        {
            // This is reached only when the code 75 branch did not apply, so a code 75 object
            // excluded there as 92 or 94 can land here.
            return false;
        }
        else if (object.isInstanceOf((short) 77) &&
                 !object.isInstanceOf((short) 95))
        {
            // A feature is added only when its classifier exists and is not code 92, but the
            // branch returns true either way.
            final MIRClassifier classifier = ((MIRFeature) object).getClassifier();
            if (classifier != null && !classifier.isInstanceOf((short) 92)) {
                objects.add(object);
            }
            return true;
        }
        else if (object.isInstanceOf((short) 123))
        {
            // A report field without a feature is skipped but still returns true.
            if (((MIRReportField) object).getFeature() != null)
            {
                objects.add(object);
            }
            return true;
        }
        else if (object.isInstanceOf((short) 348))
        {
            objects.add(object);

            MIRStepElement step = (MIRStepElement) object;
            // A step element is added along with each step reference it is successor of.
            for (MIRStepReference stepRef : (SortedSet<MIRStepReference>) (SortedSet) step.getSuccessorOfStepReferences())
            {
                objects.add(stepRef);
            }

            return true;
        }
        else if (object.isInstanceOf((short) 262) ||
                 object.isInstanceOf((short) 203) ||
                 object.isInstanceOf((short) 197) ||
                 object.isInstanceOf((short) 205))
        {
            objects.add(object);
            return false;
        }
        else if (object.isInstanceOf((short) 216) ||
                 object.isInstanceOf((short) 321) ||
                 object.isInstanceOf((short) 215))
        {
            return true;
        }
        else if (object.isInstanceOf((short) 141))
        {
            objects.add(object);
            return true;
        }
        else if (object.isInstanceOf((short) 317))
        {
            objects.add(object);
            return true;
        }
        else if (object.isInstanceOf((short) 5))
        {
            objects.add(object);
            return false;
        }
        else if (object.isInstanceOf((short) 100))
        {
            objects.add(object);
            return false;
        }
        else if (object.isInstanceOf((short) 334))
        {
            objects.add(object);
            return true;
        }
        else if (object.isInstanceOf((short) 90))
        {
            objects.add(object);
            return true;
        }
        else if (object.isInstanceOf((short) 112) ||
                 object.isInstanceOf((short) 10))
        {
            return false;
        }
        // Any object that matches no branch is not collected, and true is returned.
        return true;
    }

    public void pre_process(MIRObject object, boolean flag)
    {
    }

    public void post_process(MIRObject object)
    {
    }

}
