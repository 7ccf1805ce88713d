// Stand-in for the MIR SDK: a data package (a schema).
package MITI.sdk;

public class MIRDataPackage extends MIRPackage {
}
