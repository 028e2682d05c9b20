/*
 * Base for tree nodes whose content is the ordered combination of the children returned by the
 * subclass's getChildren. Serialization (toBytes, writeContents), size and refresh skip the whole
 * subtree when this node is marked removed. Every loop here skips null slots in the children
 * array. refresh runs a fixed hook order: prepare, then refresh on each Refreshable child, then
 * the subclass's finishRefresh.
 */
package tree;

import java.io.OutputStream;

import search.NodeSearch;
import visit.NodeVisitor;

@SuppressWarnings("SameParameterValue")
public abstract class CompositeNode extends TreeNode implements Refreshable {
    //==============================================================================================
    public byte[] toBytes(){
        // The result starts as null rather than an empty array. A removed node, or one whose
        // children all produce null or empty bytes, therefore returns null, because concat returns
        // null when both sides are null or empty.
        byte[] bytes = null;
        if(!isRemoved()){
            final TreeNode[] nodes = getChildren();
            if(nodes != null){
                for(final TreeNode treeNode: nodes){
                    if(treeNode != null){
                        final byte[] child = treeNode.toBytes();
                        // concat returns one side unchanged when the other is empty; only when
                        // both parts are non-empty does it copy them into a new, longer array.
                        bytes = concat(bytes, child);
                    }
                }
            }
        }
        return bytes;
    }
    //==============================================================================================
    public void find(final NodeSearch search){
        // Depth-first search that stops as soon as found is set. Unlike size and toBytes, it still
        // descends into removed nodes. This method only sets found and never touches search.index
        // itself.
        if(!search.found){
            if(search.target == this) search.found = true;
            else{
                final TreeNode[] mTreeNodes = getChildren();
                if(mTreeNodes != null) {
                    for (int i = 0, len = mTreeNodes.length; i < len && !search.found; i++) {
                        TreeNode mTreeNode = mTreeNodes[i];
                        if (mTreeNode != null) mTreeNode.find(search);
                    }
                }
            }
        }
    }
    //==============================================================================================
    public int writeContents(final OutputStream stream){
        int size = 0;
        if(!isRemoved()){
            final TreeNode[] mTreeNodes = getChildren();
            if(mTreeNodes != null){
                for(final TreeNode node : mTreeNodes){
                    // This sums the byte counts reported by each child's writeTo, which gives 0
                    // for a removed child.
                    if(node != null) size += node.writeTo(stream);
                }
            }
        }
        return size;
    }
    //==============================================================================================
    public int size(){
        int size = 0;
        if(!isRemoved()){
            final TreeNode[] nodes = getChildren();
            if(nodes != null) {
                for(final TreeNode treeNode: nodes){
                    if(treeNode != null) size += treeNode.size();
                }
            }
        }
        return size;
    }
    //==============================================================================================
    public void propagate(final NodeVisitor visitor){
        // Children are visited whether or not this node or they are removed. Each child's accept
        // propagates into its own subtree before notifying its observer, so observers are notified
        // bottom-up.
        final TreeNode[] nodes = getChildren();
        if(nodes != null){
            for(final TreeNode node: nodes)
                if(node != null) node.accept(visitor);
        }
    }
    //==============================================================================================
    public void prepare(){}
    //==============================================================================================
    public abstract void finishRefresh();
    //==============================================================================================
    public abstract TreeNode[] getChildren();
    //==============================================================================================
    public void refreshChildren(){
        final TreeNode[] mChildren = getChildren();
        if(mChildren != null){
            for(final TreeNode treeNode: mChildren){
                if(treeNode instanceof Refreshable) ((Refreshable)treeNode).refresh();
            }
        }
    }
    //==============================================================================================
    @Override
    public final void refresh(){
        // A removed node runs none of the three hooks. Because refresh is final, subclasses
        // customize it only through prepare and finishRefresh.
        if(!isRemoved()){
            prepare();
            refreshChildren();
            finishRefresh();
        }
    }
    //==============================================================================================
}
