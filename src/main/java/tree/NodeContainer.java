/*
 * Keeps a node's children in an array. When the container is a GrowableContainer, the array grows
 * in chunks and leaves spare null slots at the tail; otherwise it grows by exactly one per add.
 * freeSlots counts those unused tail slots. iterator, streamChildren and setChildCount first trim
 * them, so the array length equals the real child count. Adding a child sets its index and parent,
 * and removeAll resets both. removeChild only nulls the slot, leaving gaps until compact runs.
 */
package tree;

import iterators.EmptyIterator;
import iterators.SingleIterator;

import java.util.Iterator;

import nodes.GrowableContainer;
import sequences.NodeSequence;

@SuppressWarnings("unused")
public abstract class NodeContainer extends CompositeNode implements NodeFactory{
    //==============================================================================================
    public int freeSlots;
    /**
     * Counts chunked growths since the last setChildCount that changed the length. It multiplies
     * the chunk size, so each later growth is larger.
     */
    public int growCount;
    //this is an array of TreeNodes
    public TreeNode[] children = newArray(0);
    //==============================================================================================
    public final TreeNode[] getChildren(){ return children; }
    //==============================================================================================
    public abstract TreeNode[] newArray(int size);
    //==============================================================================================
    public void removeAll(){
        // An already empty array is left alone. Otherwise each child is detached; setting its
        // index to -1 never fires onIndexChanged.
        if(children.length == 0) return;
        for(int i = 0; i < children.length; i++) { // remove all
            TreeNode treeNode = children[i];
            if(treeNode != null) {
                treeNode.setIndex(-1);
                treeNode.setParent(null);
                children[i] = null;
            }
        }
        // The spare slots go away with the old array, so freeSlots is reset. growCount is kept, so
        // the first chunk after a clear is still scaled up.
        children = newArray(0);
        freeSlots = 0;
    }
    //==============================================================================================
    public final void addChild(final TreeNode node){
        // A null node is ignored without error.
        if(node != null){
            if(isGrowable()){ // grow children dynamically
                if(freeSlots <= 0){
                    growCount++;
                    // The chunk size is a quarter of the current length clamped to 10..100, times
                    // growCount, capped at 8000. For example, the first growth from an empty array
                    // gives 10 × 1 = 10 slots. At length 400 with growCount 3 it gives 100 × 3 =
                    // 300 slots.
                    int numNew = children.length / 4;
                    if(numNew < 10) numNew = 10;
                    else if(numNew > 100) numNew = 100;
                    numNew *= growCount;
                    if(numNew > 8000) numNew = 8000;
                    if(numNew > 0) {
                        if(freeSlots <= 0) {
                            freeSlots = numNew;
                            TreeNode[] tmpArr = newArray(children.length + numNew);
                            if(children.length == 0)
                                children = tmpArr;
                            else {
                                System.arraycopy(children, 0, tmpArr, 0, children.length);
                                children = tmpArr;
                            }
                        }
                    }
                }
                //fill the next free slot
                children[children.length - freeSlots] = node;
                // freeSlots counts only the unused tail, so length - freeSlots is the first empty
                // slot. For example, length 10 with 10 free puts the first child at 0 and leaves 9
                // free.
                node.setIndex(children.length - freeSlots);
                node.setParent(this);
                --freeSlots;
            }
            else{ //grow children exactly to fit current number of children
                // Each add copies the whole array, so the new child's index equals the old length;
                // freeSlots is not used on this path.
                TreeNode[] mTmpNodes = children;
                children = newArray(children.length + 1);
                if(mTmpNodes.length > 0) System.arraycopy(mTmpNodes, 0, children, 0, mTmpNodes.length);
                children[mTmpNodes.length] = node;
                node.setIndex(mTmpNodes.length);
                node.setParent(this);
            }
        }
    }
    //==============================================================================================
    //override if desired
    public void onChildRemoved(TreeNode t){}
    //==============================================================================================
    public boolean removeChild(final TreeNode node, final boolean compact){
        // Matches by identity and clears every slot holding the node, calling onChildRemoved once
        // per slot. The removed node keeps its index and parent. Without compact the null gap
        // stays, and freeSlots does not count it.
        if(node == null) return false;
        boolean removed = false;
        for(int i = 0, len = children.length; i < len; i++){ // remove all occurrences
            TreeNode treeNode = children[i];
            if(node == treeNode){
                children[i] = null;
                onChildRemoved(treeNode);
                removed = true;
            }
        }
        if(removed && compact) compact();
        return removed;
    }
    //==============================================================================================
    public final void compact(){
        // freeSlots is zeroed first, so the trailing spare nulls count as gaps and are dropped
        // with the rest. For example, [A, null, B] becomes [A, B]; B's index moves from 2 to 1,
        // which fires its onIndexChanged(1).
        freeSlots = 0;
        if(children != null) {
            int size = 0;
            for(TreeNode treeNode : children) if(treeNode != null) ++size;
            if(size != children.length){ // not compacted yet
                TreeNode[] temp = newArray(size);
                int index = 0;
                for(int i = 0, len = children.length; i < len; ++i){
                    final TreeNode node = children[i];
                    if(node != null) {
                        temp[index] = node; //copy node
                        node.setIndex(index); //set new index
                        ++index; //increase destination/target index
                    }
                }
                children = temp;
            }
        }
    }
    //==============================================================================================
    public final void setChildCount(int count){
        // A negative count is clamped to 0, and 0 detaches every child through removeAll.
        if(count < 0) count = 0;
        if(count == 0) removeAll();
        else{
            if(freeSlots > 0) streamChildren(); // trims the spare tail slots first
            // With the tail trimmed, delta is the change in real child count. Shrinking truncates
            // the array without detaching the children it drops. Growing keeps the existing
            // children and fills the new slots from newInstance.
            final int delta = count - children.length;
            if(delta != 0){
                freeSlots = 0;
                growCount = 0;
                final TreeNode[] mTempArray = children;
                children = newArray(mTempArray.length + delta);
                // count is reused: it first holds how many old children fit, then walks the new
                // slots. For example, 3 children and a target of 5 copy 3 and create children at
                // indices 3 and 4.
                count = mTempArray.length;
                if(count > children.length) count = children.length;
                if(count > 0) System.arraycopy(mTempArray, 0, children, 0, count);
                while(count < children.length){
                    final TreeNode child = newInstance();
                    children[count] = child;
                    child.setIndex(count);
                    child.setParent(this);
                    ++count;
                }
            }
        }
    }
    //==============================================================================================
    public boolean isGrowable(){ return this instanceof GrowableContainer; }
    //==============================================================================================
    public final TreeNode getChildAt(final int index){ return (index < children.length && index >= 0) ? children[index] : null; }
    //==============================================================================================
    //iterate children, optionally skipping removed ones
    public final Iterator iterator(final boolean skipRemoved){
        // The tail is trimmed first, so the iterators below see only real children.
        if(freeSlots > 0){
            final int l = children.length - freeSlots; //used slot
            TreeNode[] newArr = newArray(l);
            if(l > 0) System.arraycopy(children, 0, newArr, 0, l);
            freeSlots = 0;
            children = newArr;
        }
        if(children.length != 0){
            if(children.length == 1){
                TreeNode child = getChildAt(0);
                // A lone removed child is still returned when skipRemoved is false; only a null
                // child is always treated as empty.
                if(skipRemoved && (child == null || child.isRemoved())) return EmptyIterator.INSTANCE; //empty Iterator
                else if(child == null) return EmptyIterator.INSTANCE; //empty Iterator
                else{ // child != null
                    final SingleIterator single = new SingleIterator();
                    single.element = child;
                    return single;
                }
            }
            else return new NodeIterator(this, skipRemoved);
        }
        return EmptyIterator.INSTANCE; //empty Iterator
    }
    //==============================================================================================
    public final NodeSequence streamChildren(){
        if(freeSlots > 0){
            int len = children.length - freeSlots;
            TreeNode[] temp = newArray(len);
            if(len > 0) System.arraycopy(children, 0, temp, 0, len);
            freeSlots = 0;
            children = temp;
        }
        return new NodeSequence(this, 1);
    }
    //==============================================================================================
    @Override
    public String toString(){ return "count=" + children.length; }
    //==============================================================================================
}
