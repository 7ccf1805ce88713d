package MITI.stitching;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * Model object stitching.
 * 
 * Holds the stitching links and the objects that couldn't be stitched.
 */
public class Stitching {

	//
	// Attributes
	//

	/**
	 * Stitching status
	 */
	private byte status;

	/**
	 * List of stitching links between objects
	 */
	private LinkedHashSet<StitchingLink> links;

	/**
	 * List of objects that couldn't be stitched successfully, along with reason of failure
	 */
	private TreeMap<StitchingObject<?>, StitchingObjectStatus> failedObjects;

	//
	// Constructor
	//

	/**
	 * Constructor
	 */
	public Stitching() {

		// Initialize
		links = new LinkedHashSet<>();
		// 1 means no failures. addFailedObject moves it to 2, and a status of 3 is kept.
		status = 1;
		// Keyed by StitchingObject.compareTo, so objects with equal ids share one entry and the
		// latest status replaces the earlier one.
		failedObjects = new TreeMap<StitchingObject<?>, StitchingObjectStatus>();
	}

	//
	// Getters
	//

	public Collection<StitchingLink> getLinks() {
		// Returns the live set. Links keep insertion order, and duplicates per StitchingLink
		// equality are dropped.
		return links;
	}

	public byte getStatus() {
		return status;
	}

	//
	// Operations
	//

	/**
	 * Add a stitching link to the stitching
	 */
	public void addLink(StitchingLink link) {
		links.add(link);
	}

	/**
	 * Add a given failed object along with the cause of failure.
	 */
	protected void addFailedObject(StitchingObject<?> object, StitchingObjectStatus status) {

		// Keep status 3, otherwise set status 2
		if (this.status != 3) {
			this.status = 2;
		}

		// Save failed object
		failedObjects.put(object, status);
	}

	/**
	 * Add the failed objects of another stitching.
	 */
	public void addFailedObjects(Stitching other) {
		// Merging an empty stitching leaves the status untouched. Any failed entry forces status 2
		// unless it is 3.
		for (Map.Entry<StitchingObject<?>, StitchingObjectStatus> failed : other.failedObjects.entrySet()) {
			addFailedObject(failed.getKey(), failed.getValue());
		}
	}

	/**
	 * Returns the failed objects, along with the cause of failure
	 */
	public Map<StitchingObject<?>, StitchingObjectStatus> getFailedObjects() {
		return failedObjects;
	}
}
