// Stand-in for the MIR SDK: a design package.
package MITI.sdk;

public class MIRDesignPackage extends MIRPackage {
}
