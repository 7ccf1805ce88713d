// Stand-in for the MIR SDK: a model, the top of a model's containment tree.
package MITI.sdk;

public class MIRModel extends MIRElement {
}
