// Stand-in for ARSCLib's BlockLoad, under the app's renamed name: told once a node and its subtree are visited.
package visit;

import tree.TreeNode;

public interface VisitObserver {
    void onAccepted(TreeNode node);
}
