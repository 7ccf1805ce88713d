package MITI.stitching;

import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.Collection;

/**
 * Base class of a model object to be stitched
 * 
 * T: type of this object.
 */
public abstract class StitchingObject<T extends StitchingObject<T>> 
    implements Comparable<StitchingObject<T>> {

	//
	// Attributes
	//

	/**
	 * List of children items
	 */
	private Collection<T> children;

	/**
	 * List of references
	 */
	private Collection<T> references;

	/**
	 * Cached path of the object.
	 */
	private String path;

	//
	// Constructor
	//

	/**
	 * Constructor
	 */
	public StitchingObject() {
		// Null marks lists that have not been computed. Stitcher fills them on first access and
		// reuses them afterwards.
		children = null;
		references = null;
		path = null;
	}

	//
	// Getters
	//

	public abstract ObjectIdentifier getObjectId();

	public abstract String getName();
	
	public boolean hasPosition() {
	    // A position of -1 means the object has no position.
	    return getPosition() != -1;
	}

	public abstract int getPosition();

	public abstract int getType();

	public abstract boolean isNamespace();

	public abstract boolean isSchema();

	public abstract boolean isClassifier();

	public abstract boolean isHierarchy();

	public abstract boolean isFeature();

	protected abstract boolean hasFlag(int flag);

	/**
	 * Returns true if the item is ambiguous.
	 */
	public boolean isAmbiguous() {
		return hasFlag(1);
	}

	/**
	 * Returns true if the item supports stitching by name
	 */
	public boolean isByName() {
		// Flag values are bit masks: 8192 is 0x2000, 512 is 0x200 and 4096 is 0x1000.
		return hasFlag(8192);
	}

	/**
	 * Returns true if the item supports stitching by position
	 */
	public boolean isByPosition() {
		return hasFlag(512);
	}

	/**
	 * Returns true if the item is case-sensitive
	 */
	public boolean isCaseSensitive() {
		return hasFlag(4096);
	}

	/**
	 * Returns true if this item is computed
	 */
	public boolean isComputed() {
		// 131072 is 0x20000, 32768 is 0x8000, 16384 is 0x4000 and 1024 is 0x400.
		return hasFlag(131072);
	}

	/**
	 * Returns true if the item is a condition.
	 */
	public boolean isCondition() {
		return hasFlag(128);
	}

	/**
	 * Returns true if this item is hierarchical
	 */
	public boolean isHierarchical() {
		return hasFlag(32768);
	}

	/**
	 * Returns true if the item is partitioned
	 */
	public boolean isPartitioned() {
		return hasFlag(16384);
	}

	/**
	 * Returns true if the item is a star
	 */
	public boolean isStar() {
		return hasFlag(256);
	}

	/**
	 * Returns true if this item is temporary
	 */
	public boolean isTemporary() {
		return hasFlag(1024);
	}

	public Collection<T> getChildren() {
		return children;
	}

	public void setChildren(Collection<T> children) {
		this.children = children;
	}

	public Collection<T> getReferences() {
		return references;
	}

	public void setReferences(Collection<T> references) {
		this.references = references;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	@Override
	public int compareTo(StitchingObject<T> o) {
	    // Ordering and equality in sorted collections depend only on the object id, so two objects
	    // with the same id count as one key.
	    return getObjectId().compareTo(o.getObjectId());
	}
}
