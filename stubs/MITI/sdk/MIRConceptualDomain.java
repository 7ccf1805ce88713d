// Stand-in for the MIR SDK: a conceptual domain, with the terms it represents and its subtype domains.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRConceptualDomain extends MIRModelObject {
	private final TreeSet<MIRTerm> representedTerms = new TreeSet<>();
	private final TreeSet<MIRConceptualDomain> subtypeConceptualDomains = new TreeSet<>();

	public SortedSet<MIRTerm> getRepresentedTerms() {
		return representedTerms;
	}

	public void addRepresentedTerm(MIRTerm term) {
		representedTerms.add(term);
	}

	public SortedSet<MIRConceptualDomain> getSubtypeConceptualDomains() {
		return subtypeConceptualDomains;
	}

	public void addSubtypeConceptualDomain(MIRConceptualDomain domain) {
		subtypeConceptualDomains.add(domain);
	}
}
