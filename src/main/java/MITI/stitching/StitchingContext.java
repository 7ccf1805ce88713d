package MITI.stitching;

/**
 * What is being stitched: the supplier's and the client's paths and the connection's name, for the log.
 */
public class StitchingContext {

	private String supplierPath;
	private String clientPath;
	private String connectionName;

	/**
	 * Supplier first, then client. All three are strings, so swapped arguments still compile and
	 * swap the paths in the log.
	 */
	public StitchingContext(String supplierPath, String clientPath, String connectionName) {
		this.supplierPath = supplierPath;
		this.clientPath = clientPath;
		this.connectionName = connectionName;
	}

	public String getSupplierPath() {
		return supplierPath;
	}

	public String getClientPath() {
		return clientPath;
	}

	public String getConnectionName() {
		return connectionName;
	}
}
