package MITI.stitching.microstrategy;

import MITI.stitching.Stitcher;
import MITI.stitching.StitchingObject;
import MITI.stitching.StitchingObjectStatus;
import MITI.stitching.base.StitchingOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for Microstrategy stitcher implementation
 *
 * @param <T>
 * @param <E>
 */
public abstract class MicrostrategyStitcher<T extends StitchingObject<T> & MicrostrategyStitchingObject, E extends Exception> extends Stitcher<T ,E> {

    /**
     * Constructor
     *
     * @param options
     */
    public MicrostrategyStitcher(StitchingOptions options) {
        super(options);
    }

    @Override
    protected Collection<T> listReferences(T model){
        return null;
    }

    @Override
    protected void stitchChildren(T modelA, T modelB) throws E{

        // match model itself
        match(modelA, modelB);

        // objects' collections of child nodes
        Collection<T> childrenA = getChildren(modelA, false);
        Collection<T> childrenB = getChildren(modelB, true);

        // Grandchildren of B (children of B's children) are indexed by name, with a list because
        // names can repeat. Direct children are indexed by name alone, and a later duplicate name
        // replaces the earlier one.
        Map<String,List<T>> mapOfDescendantsByName = new HashMap<>();
        Map<String,T> mapOfChildrenByName = new HashMap<>();

        for(T b:childrenB){

            // name
            mapOfChildrenByName.put(b.getName(), b);

            // descendants
            Collection<T> desc = getChildren(b, true);

            for(T d:desc){

                String name = d.getName();

                List<T> l = mapOfDescendantsByName.get(name);

                if(l == null){
                    l = new ArrayList<>();
                    mapOfDescendantsByName.put(name, l);
                }

                l.add(d);

                // alternate name
                String aname = d.getAlternateName();

                // skip if same as name
                if(!aname.isEmpty() && !aname.equals(name)){

                    // Also indexed under a non-empty alternate name that differs from the name, so
                    // a lookup by either finds it. getAlternateName must not return null.
                    l = mapOfDescendantsByName.get(aname);

                    if(l == null){
                        l = new ArrayList<>();
                        mapOfDescendantsByName.put(aname, l);
                    }

                    l.add(d);
                }
            }
        }

        for(T a:childrenA){

            T b = null;

            // special case for copy metric (aka metric clone)
            if(a.getName().isEmpty()){
            	
            	// A child of A with an empty name is never matched itself. Each of its children is
            	// matched through its external id instead.
            	Collection<T> ach = getChildren(a, false);
            	
            	for(T achild:ach){
            		
            		// A star child matches every grandchild of B.
            		if(achild.isStar()){
            			
                        // matches to the children of all nodes in B
                        for(T bb:mapOfChildrenByName.values()){
                            Collection<T> bh = getChildren(bb, true);
                            for(T b2:bh){
                                match(achild, b2);
                            }
                        }
                        
            			continue;
            		}

                    // Lookup order: first all B grandchildren with this name or alternate name;
                    // then a single B child by name, matching all of its children. If neither is
                    // found, a missing-supplier warning is raised.
                    String externalId = achild.getExternalId();

                    // find nodes in descendants
                    List<T> list = mapOfDescendantsByName.get(externalId);

                    if(list != null){

                    	// matches to all equivalent nodes in B
                    	for(T bb:list){
                    		match(achild, bb);
                    	}

                    	continue;
                    }

                    // find node in children (unique search)
                    T bb = mapOfChildrenByName.get(externalId);

                    if(bb != null){

                        // matches to all child objects of the node in B
                        Collection<T> bh = getChildren(bb, true);

                        for(T b2:bh){
                            match(achild, b2);
                        }

                        continue;
                    }

                    warn(achild, StitchingObjectStatus.MISSING_SUPPLIER);
            	}

            	continue;
            }

            // push as stitched
            b = mapOfChildrenByName.get(a.getName());

            // A named child of A matches the B child with the same name. Each of its own children
            // then matches every same-named child of that B child; alternate names are not used
            // here.
            if(b != null){

                // matches the node and then its child objects by name
                match(a, b);

                // find identical node in descendants
                Collection<T> ds = getChildren(a, false);

                for(T d:ds){

                    boolean matchFound = false;

                    Collection<T> bh = getChildren(b, true);

                    for(T b2:bh){

                        if(d.getName().equals(b2.getName())){
                            matchFound = true;
                            match(d, b2);
                        }
                    }

                    if(!matchFound){
                        warn(d, StitchingObjectStatus.MISSING_SUPPLIER);
                    }
                }
            } else {
                warn(a, StitchingObjectStatus.MISSING_SUPPLIER);
            }
        }
    }
}
