// Stand-in for the MIR SDK: a typed relationship from a source term to a destination term.
package MITI.sdk;

public class MIRTermRelationship extends MIRModelObject {
	private MIRTerm sourceTerm;
	private MIRTerm destinationTerm;
	private byte type;

	public MIRTerm getSourceTerm() {
		return sourceTerm;
	}

	public void setSourceTerm(MIRTerm term) {
		this.sourceTerm = term;
	}

	public void setDestinationTerm(MIRTerm term) {
		if (destinationTerm != null) {
			destinationTerm.destinationOfTermRelationships.remove(this);
		}
		destinationTerm = term;
		if (term != null) {
			term.destinationOfTermRelationships.add(this);
		}
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}
}
