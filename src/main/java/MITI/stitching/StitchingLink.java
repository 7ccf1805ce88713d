/*
 * Equality and hash code go by the object ids of the two ends, not by the wrapper instances.
 */
package MITI.stitching;

import java.util.Objects;

/**
 * A stitching link: a client object and the supplier object it is stitched to.
 */
public class StitchingLink {

	private StitchingObject<?> clientObject;
	private StitchingObject<?> supplierObject;

	public StitchingLink(StitchingObject<?> clientObject, StitchingObject<?> supplierObject) {
		this.clientObject = clientObject;
		this.supplierObject = supplierObject;
	}

	public StitchingObject<?> getClientObject() {
		return clientObject;
	}

	public StitchingObject<?> getSupplierObject() {
		return supplierObject;
	}

	/**
	 * Two links built from different wrappers around the same client and supplier objects are
	 * equal. Anything that is not a StitchingLink, null included, is not equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof StitchingLink)) {
			return false;
		}
		StitchingLink link = (StitchingLink) o;
		return clientObject.getObjectId().equals(link.clientObject.getObjectId())
			&& supplierObject.getObjectId().equals(link.supplierObject.getObjectId());
	}

	@Override
	public int hashCode() {
		return Objects.hash(clientObject.getObjectId(), supplierObject.getObjectId());
	}
}
