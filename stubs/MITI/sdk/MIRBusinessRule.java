// Stand-in for the MIR SDK: a business rule.
package MITI.sdk;

public class MIRBusinessRule extends MIRModelObject {
}
