// Stand-in for the MIR SDK: a level of a dimension; its features are its level attributes.
package MITI.sdk;

public class MIRLevel extends MIRClassifier {
}
