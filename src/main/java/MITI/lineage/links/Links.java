package MITI.lineage.links;

import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The lineage links of one or more models, indexed by their source.
 */
public class Links {
	private TreeSet<Link> links = new TreeSet<>();
	private Map<ObjectIdentifier, List<Link>> bySource = new HashMap<>();

	public void addLink(Link link) {
		// Indexed only when new, so no source's list holds a duplicate.
		if (links.add(link)) {
			bySource.computeIfAbsent(link.getSource(), k -> new ArrayList<>()).add(link);
		}
	}

	public void addLinks(Links other) {
		for (Link link : other.links) {
			addLink(link);
		}
	}

	public Collection<Link> getLinks() {
		// The set itself, not a copy; add through addLink so the source index stays in step.
		return links;
	}

	/**
	 * The targets of the links of the given type that start at the given source, in link order.
	 */
	public List<ObjectIdentifier> getTargets(ObjectIdentifier source, int type) {
		List<ObjectIdentifier> targets = new ArrayList<>();
		// Empty for a source with no links; the order is the order in which the links were first
		// added.
		for (Link link : bySource.getOrDefault(source, List.of())) {
			if (link.getType() == type) {
				targets.add(link.getTarget());
			}
		}
		return targets;
	}
}
