// Stand-in for the MIR SDK: a filter, a classifier whose features are conditions.
package MITI.sdk;

public class MIRFilter extends MIRClassifier {
}
