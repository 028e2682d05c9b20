/*
 * Supplies fresh TreeNode instances; NodeContainer.setChildCount calls newInstance to fill new
 * slots.
 */
package tree;

public interface NodeFactory{
    TreeNode newInstance();
}
