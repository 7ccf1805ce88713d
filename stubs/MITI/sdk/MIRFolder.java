// Stand-in for the MIR SDK: a folder of a directory structure model.
package MITI.sdk;

public class MIRFolder extends MIRModelObject {
}
