// Stand-in for the MIR SDK: a package.
package MITI.sdk;

public class MIRPackage extends MIRModelObject {
}
