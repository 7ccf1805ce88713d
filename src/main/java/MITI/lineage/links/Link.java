/*
 * compareTo orders links by source, then target, then through, then type. A TreeSet such as the
 * one in Links therefore keeps one link per distinct combination and drops a second link equal in
 * all four fields.
 */
package MITI.lineage.links;

import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.Comparator;

/**
 * A lineage graph link: from a source object to a target object, through an object, of a link type.
 */
public class Link implements Comparable<Link> {
	/**
	 * Null ids sort before any other, so a link with no through object still compares and comes
	 * first among links with equal source and target.
	 */
	private static final Comparator<ObjectIdentifier> IDS = Comparator.nullsFirst(Comparator.naturalOrder());

	private ObjectIdentifier source;
	private ObjectIdentifier target;
	private ObjectIdentifier through;
	private int type;

	public Link(ObjectIdentifier source, ObjectIdentifier target, ObjectIdentifier through, int type) {
		this.source = source;
		this.target = target;
		this.through = through;
		this.type = type;
	}

	public ObjectIdentifier getSource() {
		return source;
	}

	public ObjectIdentifier getTarget() {
		return target;
	}

	public ObjectIdentifier getThrough() {
		return through;
	}

	public int getType() {
		return type;
	}

	@Override
	public int compareTo(Link o) {
		int c = IDS.compare(source, o.source);
		if (c == 0) {
			c = IDS.compare(target, o.target);
		}
		if (c == 0) {
			c = IDS.compare(through, o.through);
		}
		// Type breaks the last tie: links from a to b of types 7 and 14 are both kept.
		return c != 0 ? c : Integer.compare(type, o.type);
	}

	@Override
	public String toString() {
		return source + " -" + type + "-> " + target + " (" + through + ")";
	}
}
