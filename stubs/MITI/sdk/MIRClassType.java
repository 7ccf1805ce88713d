// Stand-in for the MIR SDK: the type of a class.
package MITI.sdk;

public class MIRClassType extends MIRConcreteType {
}
