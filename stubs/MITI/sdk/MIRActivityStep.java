// Stand-in for the MIR SDK: an activity step of a process flow.
package MITI.sdk;

public class MIRActivityStep extends MIRStepElement {
}
