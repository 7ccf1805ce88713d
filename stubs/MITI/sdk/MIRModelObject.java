// Stand-in for the MIR SDK: an object of a model, with its stereotype, physical name, lineage options, synonyms and business rules.
package MITI.sdk;

import java.util.SortedSet;
import java.util.TreeSet;

public class MIRModelObject extends MIRElement {
	private String stereotype = "";
	private String physicalName = "";
	private int lineageOptions;
	private final TreeSet<MIRSynonym> synonyms = new TreeSet<>();
	private final TreeSet<MIRBusinessRule> associatedBusinessRules = new TreeSet<>();

	public String getStereotype() {
		return stereotype;
	}

	public void setStereotype(String stereotype) {
		this.stereotype = stereotype == null ? "" : stereotype;
	}

	public String getPhysicalName() {
		return physicalName;
	}

	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName == null ? "" : physicalName;
	}

	public int getLineageOptions() {
		return lineageOptions;
	}

	public void setLineageOptions(int lineageOptions) {
		this.lineageOptions = lineageOptions;
	}

	public boolean hasLineageOption(int bit) {
		return (lineageOptions & bit) != 0;
	}

	public SortedSet<MIRSynonym> getSynonyms() {
		return synonyms;
	}

	public void addSynonym(MIRSynonym synonym) {
		synonyms.add(synonym);
	}

	public SortedSet<MIRBusinessRule> getAssociatedBusinessRules() {
		return associatedBusinessRules;
	}

	public void addAssociatedBusinessRule(MIRBusinessRule rule) {
		associatedBusinessRules.add(rule);
	}
}
