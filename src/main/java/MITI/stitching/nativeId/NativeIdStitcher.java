/*
 * Links the children of a client object to the children of a supplier object when their native id
 * strings are equal. Each client key may first be rewritten by the processor named by the
 * stitching rule. Children are loaded through the abstract loaders only when the parent has none
 * cached, and are then stored on the parent. Each matched supplier is expanded by resolveSupplier
 * into the objects actually matched, and every client without a supplier is warned as missing.
 */
package MITI.stitching.nativeId;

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
 * Stitches client objects to supplier objects by matching the client's external ids
 * against the supplier's native ids.
 */
public abstract class NativeIdStitcher <T extends StitchingObject<T> & NativeIdStitchingObject,
		E extends Exception> extends Stitcher<T, E> {

	/**
	 * Gives the attributes that resolveSupplier descends into when a supplier is a classifier.
	 */
	public abstract List<T> getDefaultLevelAttributes(T object) throws E;
	
	protected abstract Collection<T> loadNativeIds(T object) throws E;
	
	protected abstract Collection<T> loadExternalIds(T object) throws E;
	
	public NativeIdStitcher(StitchingOptions options) {
		super(options);
	}
	
	@Override
	protected void stitchChildren(T client, T supplier) throws E {
		match(client, supplier);

		// May be null, in which case client ids are looked up unchanged; only client keys are
		// rewritten, never the supplier keys.
		NativeIdProcessor processor = NativeIdProcessor.getByName(getStitchingRule());
		Map<String, T> suppliers = getNativeIds(supplier);
		
		for (Map.Entry<String, List<T>> clientsOfNativeId: getExternalIds(client).entrySet()) {
			String nativeId = clientsOfNativeId.getKey();
			if (processor != null) {
				nativeId = processor.processNativeId(nativeId);
			}
			T nativeIdSupplier = suppliers.get(nativeId);
			if (nativeIdSupplier != null) {
				for (T clientObject: clientsOfNativeId.getValue()) {
					// Each client object is matched to every resolved object, so 2 clients and 3
					// resolved attributes give 6 matches.
					for (T supplierObject: resolveSupplier(nativeIdSupplier, true)) {
						match(clientObject, supplierObject);
					}
				}
			}
			else { // no supplier object carries this native id
				for (T clientObject: clientsOfNativeId.getValue()) {
					warn(clientObject, StitchingObjectStatus.MISSING_SUPPLIER);
				}
			}
		}
	}
	
	private Map<String, T> getNativeIds(T parent) throws E {
		Map<String, T> nativeIds = new HashMap<>();
		Collection<T> children = parent.getChildren();
		// A null child collection means not yet loaded; storing the loaded result lets later calls
		// reuse it.
		if (children == null) {
			children = loadNativeIds(parent);
			parent.setChildren(children);
		}
		for (T child: children) {
			String nativeId = child.getNativeId();
			// TODO warn duplicate nativeId(s)
			if (nativeId.isEmpty() == false) {
				// If two children share a native id, the later one in iteration order replaces the
				// earlier, so only one of them can be matched.
				nativeIds.put(nativeId, child);
			}
		}
		return nativeIds;
	}
	private Map<String, List<T>> getExternalIds(T parent) throws E {
		Map<String, List<T>> nativeIds = new HashMap<>();
		Collection<T> children = parent.getChildren();
		if (children == null) {
			children = loadExternalIds(parent);
			parent.setChildren(children);
		}
		for (T child: children) {
			String nativeId = child.getNativeId();
			// Children with an empty native id are left out entirely, so they get neither a match
			// nor a missing-supplier warning.
			if (nativeId.isEmpty() == false) {
				List<T> clients = nativeIds.get(nativeId);
				if (clients == null) {
					clients = new ArrayList<T>();
					nativeIds.put(nativeId, clients);
				}
				clients.add(child);
			}
		}
		return nativeIds;
	}
	
	private Collection<T> resolveSupplier(T supplier, boolean includeSelf) throws E {
		ArrayList<T> supplierList = new ArrayList<>();
		if (supplier.isHierarchy()) {
			for (T child: getChildren(supplier, true)) {
				// only the top level may fall back to itself
				supplierList.addAll(resolveSupplier(child, false));
			}
		}
		else if (supplier.isClassifier()) {
			for (T attr: getDefaultLevelAttributes(supplier)) {
				supplierList.addAll(resolveSupplier(attr, false));
			}
		}
		else if (supplier.isFeature()) {
			for (T reference: getReferences(supplier)) {
				// References are added as they are, without further expansion.
				supplierList.add(reference);
			}
		}
		// nothing resolved: use the object itself if allowed
		if (supplierList.isEmpty() && includeSelf) {
			supplierList.add(supplier);
		}
		return supplierList;
	}
	
}
