// Stand-in for the MIR SDK: the checked exception of MIR operations.
package MITI;

public class MIRException extends Exception {
	private static final long serialVersionUID = 1L;

	public MIRException(String message) {
		super(message);
	}
}
