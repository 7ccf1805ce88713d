package MITI.stitching;

import MITI.messages.MIRStitchingUtil.STCHU;
import MITI.server.services.common.mir.StitchingRule;
import MITI.stitching.base.StitchingOptions;

import java.util.Collection;

/**
 * Stitching.
 * 
 * Performs recursive stitching between hierarchies of Stitching objects.
 */
public abstract class Stitcher<T extends StitchingObject<T>, E extends Exception> {

	//
	// Attributes
	//

	/**
	 * Stitching options
	 */
	private StitchingOptions options;

	/**
	 * Stitching context
	 */
	private StitchingContext context;

	/**
	 * Stitching in progress
	 */
	private Stitching stitching;

	//
	// Constructor
	//

	/**
	 * Constructor
	 */
	public Stitcher(StitchingOptions options) {
		this.options = options;
	}

	//
	// Getters
	//

	public StitchingRule getStitchingRule() {
		return options.getStitchingRule();
	}

	public short getMatchingRule() {
		return options.getMatchingRule();
	}

	public StitchingOptions.MatchCase getMatchCase() {
		return options.getMatchCase();
	}

	public boolean isHierarchical() {
		return options.isHierarchical();
	}

	//
	// Operations
	//

	/**
	 * Main stitch method
	 */
	public Stitching stitch(StitchingContext context, T client, T supplier) throws E {

		// Save context
		this.context = context;

		// Create stitching
		stitching = new Stitching();

		// Stitch the children
		stitchChildren(client, supplier);
		
		return stitching;
	}

	/**
	 * Match the two given objects and create a stitching link in the stitching
	 */
	protected StitchingLink match(T client, T supplier) {

		// Create link
		StitchingLink link = new StitchingLink(client, supplier);

		// Save item
		stitching.addLink(link);

		return link;
	}

	/**
	 * Returns true if the two given objects can be matched
	 */
	protected boolean isMatch(T client, T supplier) {
		return options.match(client, supplier);
	}

	/**
	 * Stitch the children of supplier and client recursively
	 */
	protected abstract void stitchChildren(T client, T supplier) throws E;

	/**
	 * List the children of a model object.
	 */
	protected abstract Collection<T> listChildren(T object, boolean targetObject) throws E;

	/**
	 * Get list of children items for a model item/folder.
	 * 
	 * Cache results for performance reasons
	 */
	protected final Collection<T> getChildren(T object, boolean targetObject) throws E {

		// Get children
		Collection<T> children = object.getChildren();
		if (children == null) {
			children = listChildren(object, targetObject);
			object.setChildren(children);
		}
        
		return children;
	}

	/**
	 * List the references of a model item.
	 */
	protected abstract Collection<T> listReferences(T item) throws E;

	/**
	 * Get list of refs for a model item
	 * 
	 * Cache results for performance reasons
	 */
	protected final Collection<T> getReferences(T item) throws E {

		// Get refs
		Collection<T> references = item.getReferences();
		if (references == null) {
			references = listReferences(item);
			item.setReferences(references);
		}
        
		return references;
	}

	/**
	 * Get the path to be dumped into the log in case of failure
	 */
	protected abstract String getPath(T object) throws E;

	/**
	 * Log a warning and record the failed object
	 */
	protected void warn(T object, StitchingObjectStatus warning) throws E {

		// Skip ambiguous, condition and temporary objects
		if (object.isAmbiguous() || object.isCondition() || object.isTemporary()) {
			return;
		}

		// Log the context once, before the first warning
		if (stitching.getStatus() == 1) {
			STCHU.WRN_CONTEXT.log(new Object[]{context.getSupplierPath(), context.getClientPath(), context.getConnectionName()});
		}
		if (warning == StitchingObjectStatus.MISSING_SUPPLIER) {
			STCHU.WRN_MISSING_CONNECTION_OBJECT.log(new Object[]{getPath(object)});
		} else if (warning == StitchingObjectStatus.TOO_MANY_SUPPLIERS) {
			STCHU.WRN_MULTIPLE_MATCH_CONNECTION_OBJECT.log(new Object[]{getPath(object)});
		}
		// Statuses other than the two above are recorded without a specific message.
		stitching.addFailedObject(object, warning);
	}
}
