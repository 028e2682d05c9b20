/*
 * Walks a container by cursor position over a length fixed at construction, so children added
 * later are not reached. Each step reads the container's current array through getChildAt, so
 * reads past its end give null. With skipRemoved set, hasNext and next move the cursor past null
 * and removed slots, so next returns only live children. Without it, null slots are returned as
 * they are.
 */
package tree;

import java.util.Iterator;

/**
 * Iterates the children of a NodeContainer, optionally skipping null and removed ones.
 */
public final class NodeIterator implements Iterator{
    //==============================================================================================
    public final boolean skipRemoved;
    public final NodeContainer container;
    public int cursor;
    public final int length;
    //==============================================================================================
    public NodeIterator(final NodeContainer container, final boolean skipRemoved){
        this.container = container;
        this.skipRemoved = skipRemoved;
        length = container.children.length;
        cursor  = 0;
    }
    //==============================================================================================
    //advance the cursor to the next non-null, non-removed child
    public void skipRemoved(){
        // Checks the current slot before advancing, so a cursor already on a live child stays put.
        // When nothing live remains, the cursor ends equal to length.
        if(skipRemoved && cursor < length){
            TreeNode treeNode = container.getChildAt(cursor);
            do{
                if(treeNode != null && !treeNode.isRemoved()) return;
                treeNode = container.getChildAt(++cursor);
            }while(cursor < length);
        }
    }
    //==============================================================================================
    @Override
    public final boolean hasNext(){
        skipRemoved();
        return !(cursor >= length);
    }
    //==============================================================================================
    @Override
    public final Object next(){
        // Past the end this returns null rather than throwing NoSuchElementException.
        if(cursor >= length) return null;
        TreeNode next = container.getChildAt(cursor);
        cursor++;
        skipRemoved();
        return next;
    }
    //==============================================================================================
}
