// Stand-in for the MIR SDK: an object of a model, with its number, its name and its place in the containment tree.
package MITI.sdk;

import MITI.MIRException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;

public class MIRObject extends MIR_Object implements Comparable<MIRObject> {
	private static final AtomicLong COUNTER = new AtomicLong();
	private static final MIRMetaClass META_CLASS = new MIRMetaClass();

	private final long id = COUNTER.incrementAndGet();
	private String name = "";
	private MIRObject parent;
	private final List<MIRObject> children = new ArrayList<>();

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public MIRObject getParent() {
		return parent;
	}

	public List<MIRObject> getChildren() {
		return Collections.unmodifiableList(children);
	}

	public void addChild(MIRObject child) {
		child.parent = this;
		children.add(child);
	}

	public MIRModel getRootModel() {
		return nearest(MIRModel.class);
	}

	public void depthTraversal(MIRTraversalOperation op) throws MIRException {
		if (op.traverse(this)) {
			for (MIRObject child : new ArrayList<>(children)) {
				child.depthTraversal(op);
			}
		}
	}

	public MIRMetaClass getMetaClass() {
		return META_CLASS;
	}

	@Override
	public int compareTo(MIRObject other) {
		return Long.compare(id, other.id);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " '" + name + "' #" + id;
	}

	<T> T parentAs(Class<T> type) {
		return type.isInstance(parent) ? type.cast(parent) : null;
	}

	// this object or the nearest one above it of that type
	<T> T nearest(Class<T> type) {
		for (MIRObject o = this; o != null; o = o.parent) {
			if (type.isInstance(o)) {
				return type.cast(o);
			}
		}
		return null;
	}

	<T extends MIRObject> SortedSet<T> childrenOf(Class<T> type) {
		TreeSet<T> result = new TreeSet<>();
		for (MIRObject child : children) {
			if (type.isInstance(child)) {
				result.add(type.cast(child));
			}
		}
		return result;
	}

	int countDescendants(Class<?> type) {
		int count = 0;
		for (MIRObject child : children) {
			count += (type.isInstance(child) ? 1 : 0) + child.countDescendants(type);
		}
		return count;
	}
}
