// Stand-in for the server's common classes: the identifier of a MIR object, a value made from the object's number.
package MITI.server.services.common.mir;

import MITI.sdk.MIRObject;

public class ObjectIdentifier implements Comparable<ObjectIdentifier> {
	private final long id;

	public ObjectIdentifier(MIRObject object) {
		this.id = object.getId();
	}

	@Override
	public int compareTo(ObjectIdentifier other) {
		return Long.compare(id, other.id);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ObjectIdentifier && ((ObjectIdentifier) other).id == id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	@Override
	public String toString() {
		return "oid:" + id;
	}
}
