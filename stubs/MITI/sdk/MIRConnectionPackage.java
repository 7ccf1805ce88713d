// Stand-in for the MIR SDK: a data package of a store connection.
package MITI.sdk;

public class MIRConnectionPackage extends MIRDataPackage {
}
