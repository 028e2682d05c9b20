// Stand-in for ARSCLib's BlockReader, under the app's renamed name: the visitor handed down the tree on accept.
package visit;

public interface NodeVisitor {
}
