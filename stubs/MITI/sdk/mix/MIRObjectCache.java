// Stand-in for the MIR SDK: a cache that gives objects their identifiers and gives them back.
package MITI.sdk.mix;

import MITI.sdk.MIRObject;
import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.concurrent.ConcurrentHashMap;

public class MIRObjectCache {
	private final ConcurrentHashMap<ObjectIdentifier, MIRObject> objects = new ConcurrentHashMap<>();

	public ObjectIdentifier getObjectIdentifier(MIRObject obj) {
		if (obj == null) {
			return null;
		}
		ObjectIdentifier oid = new ObjectIdentifier(obj);
		objects.putIfAbsent(oid, obj);
		return oid;
	}

	public MIRObject getMirObject(ObjectIdentifier oid) {
		return oid == null ? null : objects.get(oid);
	}
}
