// Stand-in for ARSCLib's flexible-array switch, under the app's renamed name: a NodeContainer that implements it
// keeps spare slots at its tail.
package nodes;

public interface GrowableContainer {
}
