// Stand-in for ARSCLib's list view of a block array, under the app's renamed name: a live view of the children.
package sequences;

import java.util.AbstractList;

import tree.NodeContainer;
import tree.TreeNode;

public final class NodeSequence extends AbstractList<TreeNode> {
    private final NodeContainer container;

    /** kind is the caller's view id; this stand-in has only the one view. */
    public NodeSequence(NodeContainer container, int kind) {
        this.container = container;
    }

    @Override
    public TreeNode get(int index) {
        if (index < 0 || index >= size()) throw new IndexOutOfBoundsException(index);
        return container.getChildAt(index);
    }

    @Override
    public int size() {
        return container.children.length;
    }
}
