/*
 * Base of the node tree. Each node carries a removed flag, its position in its parent, a parent
 * link and an optional observer, and subclasses supply serialization, size, search and visiting.
 * Static helpers read and write little-endian shorts, ints and longs in byte arrays and
 * concatenate arrays. accept runs a visit by delegating to propagate and then notifying the
 * observer. indexOfNode runs a NodeSearch through find, and writeTo reports zero bytes for a
 * removed node.
 */
package tree;

import java.io.OutputStream;

import search.NodeSearch;
import visit.NodeVisitor;
import visit.VisitObserver;

@SuppressWarnings("unused")
public abstract class TreeNode{
    //==============================================================================================
    public boolean removed;
    //==============================================================================================
    public int index = -1;
    //==============================================================================================
    public TreeNode parent;
    /**
     * The field is typed as TreeNode, but accept casts it to VisitObserver, so any node stored
     * here must also implement VisitObserver or accept throws ClassCastException.
     */
    public TreeNode observer;
    //==============================================================================================
    public static boolean getBit(final int bitOffset, final int bit, final byte[] byteArray){ return (((int)byteArray[bitOffset] & 255) >> bit & 1) == 1; }
    //==============================================================================================
    public static int readInt(final int offset, final byte[] byteData){
        int i = 0;
        // The byte at offset is least significant; for example, bytes 01 02 00 00 read as 513.
        // Fewer than 4 bytes after offset yields 0, the same as a stored zero.
        if(offset + 4 <= byteData.length) {
            i = (byteData[offset] & 0xff) | ((byteData[offset + 1] & 0xff) << 8) | ((byteData[offset + 2] & 0xff) << 16);
            i |= ((byteData[offset + 3] & 0xff) << 24);
        }
        return i;
    }
    //==============================================================================================
    public static long readLong(final int offset, final byte[] byteData){
        long i = 0L;
        // For example, 01 followed by seven 00 bytes reads as 1. Fewer than 8 bytes after offset
        // yields 0.
        if(offset + 8 <= byteData.length) {
            //little-endian: start at the most significant byte
            for(int pos = offset + 7; pos >= offset; --pos){
                i = (i << 8) | (long)(byteData[pos] & 255);
            }
        }
        return i;
    }
    //==============================================================================================
    public static short readShort(final int offset, final byte[] byteData){
        short i = 0;
        // The cast keeps the sign of the high byte, so FF FF reads as -1.
        if(offset + 2 <= byteData.length)
            i = (short)((byteData[offset] & 0xff) | ((byteData[offset + 1] & 0xff) << 8));
        return i;
    }
    //==============================================================================================
    public static void writeInt(final int offset, final int i, final byte[] byteData){
        // If the array is too short, nothing is written and no error is raised.
        if(offset + 4 <= byteData.length) {
            byteData[offset + 3] = (byte) ((i >>> 24) & 0xff);
            byteData[offset + 2] = (byte) ((i >>> 16) & 0xff);
            byteData[offset + 1] = (byte) ((i >>> 8) & 0xff);
            byteData[offset] = (byte) (i & 0xff);
        }
    }
    //==============================================================================================
    public static void writeLong(final byte[] byteData, int offset, long i){
        // writeInt, writeLong and writeShort each take their parameters in a different order, so
        // match call sites carefully. This one stores the low byte first.
        final int end = offset + 8;
        if(end <= byteData.length) {
            while(offset < end){
                byteData[offset] = (byte)(i & 0xffL);
                i >>>= 8;
                ++offset;
            }
        }
    }
    //==============================================================================================
    public static void writeShort(final short s, final byte[] byteData, final int offset){
        // Requires offset + 2 <= length; there is no bounds check, so a shorter array throws
        // ArrayIndexOutOfBoundsException.
        byteData[offset + 1] = (byte)((s >>> 8) & 0xff);
        byteData[offset] = (byte)(s & 0xff);
    }
    //==============================================================================================
    //get appended byte array
    public static byte[] concat(final byte[]first, final byte[] second){
        // null and empty are treated alike. When one side is empty, the other array itself is
        // returned rather than a copy, so the result may share storage with an input.
        final boolean bFirst  = first == null  || first.length == 0;
        final boolean bSecond = second == null || second.length == 0;
        if(bFirst && bSecond)
            return null;
        if(bFirst)
            return second;
        if(bSecond)
            return first;
        else { // non zero arrays
            final byte[] concat = new byte[first.length + second.length];
            System.arraycopy(first, 0, concat, 0, first.length);
            System.arraycopy(second, 0, concat, first.length, second.length);
            return concat;
        }
    }
    //==============================================================================================
    //visit this node and its children, then notify the observer
    public final void accept(final NodeVisitor visitor){
        propagate(visitor);
        if(observer != null) ((VisitObserver)observer).onAccepted(this);
    }
    //==============================================================================================
    public final TreeNode getAncestorInstanceOf(final Class<?> classType){
        // The walk starts at the parent, so the node itself never matches. isInstance also accepts
        // subclasses and interfaces, whereas getAncestorOfClass needs the exact class.
        TreeNode treeNode = parent;
        while(treeNode != null){
            if(classType.isInstance(treeNode)) return treeNode;
            treeNode = treeNode.parent;
        }
        return null;
    }
    //==============================================================================================
    public final TreeNode getAncestorOfClass(final Class<?> classType){
        TreeNode treeNode = parent;
        while(treeNode != null){
            if(treeNode.getClass() == classType) return treeNode;
            treeNode = treeNode.parent;
        }
        return null;
    }
    //==============================================================================================
    public final int indexOfNode(final TreeNode mNode){
        // Byte offset of the node: NodeSearch counts from 0, so an absent node gives the total size.
        final NodeSearch search = new NodeSearch(mNode);
        find(search);
        return search.index;
    }
    //==============================================================================================
    public final int writeTo(final OutputStream stream){ return isRemoved() ? 0 : writeContents(stream); }
    //==============================================================================================
    public final void setIndex(final int index){
        // onIndexChanged fires only for a move between two real positions. For example, 2 to 1
        // fires onIndexChanged(1), while -1 to 0 or 3 to -1 only updates the field.
        final int oldIndex = this.index;
        if(index != oldIndex){
            this.index = index;
            if (oldIndex != -1 && index != -1)
                onIndexChanged(index);
        }
    }
    //==============================================================================================
    public final void setParent(final TreeNode parent){ if(parent != this) this.parent = parent; }
    //==============================================================================================
    public void markRemoved(){ removed = true; }
    //==============================================================================================
    public boolean isRemoved(){ return removed; }
    //==============================================================================================
    public void onIndexChanged(final int index){}
    //==============================================================================================
    public abstract int writeContents(final OutputStream stream);
    //==============================================================================================
    public abstract void propagate(final NodeVisitor visitor);
    //==============================================================================================
    public abstract void find(final NodeSearch criteria);
    //==============================================================================================
    public abstract byte[] toBytes();
    //==============================================================================================
    public abstract int size();
    //==============================================================================================
}
