// Stand-in for the MIR SDK: a namespace of a store connection.
package MITI.sdk;

public class MIRConnectionNamespace extends MIRPackage {
}
