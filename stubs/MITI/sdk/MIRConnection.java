// Stand-in for the MIR SDK: a connection from a client content to the store content that it reads.
package MITI.sdk;

/**
 * setClientContent keeps the content's clientOfConnections in step, and setRules stores null as
 * the empty default.
 */
public class MIRConnection extends MIRModelObject {
	private MIRStoreContent supplierStoreContent;
	private MIRContent clientContent;
	private byte usage;
	private short matchingRule;
	private String rules = "";

	public MIRStoreContent getSupplierStoreContent() {
		return supplierStoreContent;
	}

	public void setSupplierStoreContent(MIRStoreContent content) {
		this.supplierStoreContent = content;
	}

	public MIRContent getClientContent() {
		return clientContent;
	}

	public void setClientContent(MIRContent content) {
		if (clientContent != null) {
			clientContent.clientOfConnections.remove(this);
		}
		clientContent = content;
		if (content != null) {
			content.clientOfConnections.add(this);
		}
	}

	public byte getUsage() {
		return usage;
	}

	public void setUsage(byte usage) {
		this.usage = usage;
	}

	public short getMatchingRule() {
		return matchingRule;
	}

	public void setMatchingRule(short matchingRule) {
		this.matchingRule = matchingRule;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules == null ? "" : rules;
	}
}
