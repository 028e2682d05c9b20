// Stand-in for ARSCLib's BlockCounter, under the app's renamed name: finds target, counting in index the bytes
// that leaves add before it (an absent target gives the total).
package search;

import tree.TreeNode;

public final class NodeSearch {
    public final TreeNode target;
    public boolean found;
    public int index;

    public NodeSearch(TreeNode target) {
        this.target = target;
    }
}
