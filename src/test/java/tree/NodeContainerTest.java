package tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import nodes.GrowableContainer;
import search.NodeSearch;
import visit.NodeVisitor;
import visit.VisitObserver;

public class NodeContainerTest {
    /**
     * Records visited leaves in visiting order.
     */
    static final class Visits extends ArrayList<TreeNode> implements NodeVisitor {}

    static final class Leaf extends TreeNode {
        final byte[] data;

        Leaf(int... values) {
            data = new byte[values.length];
            for (int i = 0; i < values.length; i++) data[i] = (byte) values[i];
        }

        @Override public int writeContents(OutputStream stream) {
            ((ByteArrayOutputStream) stream).write(data, 0, data.length);
            return data.length;
        }
        @Override public void propagate(NodeVisitor visitor) { ((Visits) visitor).add(this); }
        @Override public void find(NodeSearch search) {
            // index sums the sizes of the leaves passed before the target. It stops growing once
            // the target is found.
            if (search.target == this) search.found = true;
            else if (!search.found) search.index += size();
        }
        /**
         * A removed leaf gives no bytes and size 0, so it drops out of offsets and output.
         */
        @Override public byte[] toBytes() { return isRemoved() ? null : data; }
        @Override public int size() { return isRemoved() ? 0 : data.length; }
    }

    static class Box extends NodeContainer implements VisitObserver {
        int refreshed;
        final List<TreeNode> accepted = new ArrayList<>();

        @Override public TreeNode[] newArray(int size) { return new TreeNode[size]; }
        /**
         * Fills slots the container creates itself, for example when setChildCount grows it.
         */
        @Override public TreeNode newInstance() { return new Leaf(0); }
        @Override public void finishRefresh() { refreshed++; }
        @Override public void onAccepted(TreeNode node) { accepted.add(node); }
    }

    static final class Growable extends Box implements GrowableContainer {}

    private static List<Object> list(Iterator<?> it) {
        List<Object> items = new ArrayList<>();
        while (it.hasNext()) items.add(it.next());
        return items;
    }

    @Test
    public void serialisesLocatesRefreshesAndVisits() {
        Box outer = new Box(), inner = new Box();
        Leaf a = new Leaf(1, 2, 3, 4), b = new Leaf(0xAA, 0xBB), c = new Leaf(5);
        inner.addChild(a);
        inner.addChild(b);
        outer.addChild(c);
        outer.addChild(inner);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 7 bytes = c (1) + a (4) + b (2), written in child order.
        assertEquals(7, outer.writeTo(out));
        assertArrayEquals(new byte[] {5, 1, 2, 3, 4, (byte) 0xAA, (byte) 0xBB}, out.toByteArray());
        assertArrayEquals(out.toByteArray(), outer.toBytes());
        assertEquals(7, outer.size());
        // indexOfNode is a byte offset: b follows c and a, 1 + 4 = 5. A node not in the tree gives
        // the total size, 7.
        assertEquals(5, outer.indexOfNode(b));
        assertEquals(1, outer.indexOfNode(inner));
        assertEquals(7, outer.indexOfNode(new Leaf(9)));

        outer.refresh();
        assertEquals(1, outer.refreshed);
        assertEquals(1, inner.refreshed);

        Visits visits = new Visits();
        // Only outer gets an observer, so inner's acceptance is not recorded.
        outer.observer = outer;
        outer.accept(visits);
        assertEquals(Arrays.asList(c, a, b), visits);
        assertEquals(Arrays.asList(outer), outer.accepted);
    }

    @Test
    public void removesCompactsAndIteratesSkippingRemoved() {
        Box box = new Box();
        Leaf a = new Leaf(1, 2), b = new Leaf(0xAA, 0xBB), c = new Leaf(3);
        box.addChild(a);
        box.addChild(b);
        box.addChild(c);
        // A removed child keeps its slot. It is skipped by toBytes and by iterator(true), but not
        // by iterator(false).
        a.markRemoved();
        assertArrayEquals(new byte[] {(byte) 0xAA, (byte) 0xBB, 3}, box.toBytes());
        assertEquals(Arrays.asList(b, c), list(box.iterator(true)));
        assertEquals(Arrays.asList(a, b, c), list(box.iterator(false)));

        // With false, the slot becomes null and c keeps index 2 until compact closes the gap.
        box.removeChild(b, false);
        assertNull(box.getChildAt(1));
        assertEquals(2, c.index);
        assertEquals(Arrays.asList(c), list(box.iterator(true)));
        box.compact();
        assertEquals(Arrays.asList(a, c), Arrays.asList(box.children));
        assertEquals(1, c.index);
        // With true, the child is removed and the later ones shift at once, so c moves to index 0.
        box.removeChild(a, true);
        assertEquals(Arrays.asList(c), list(box.iterator(false)));
        assertEquals(0, c.index);
    }

    @Test
    public void growableContainerKeepsSpareSlotsConsistent() {
        Growable box = new Growable();
        for (int i = 0; i < 3; i++) box.addChild(new Leaf(i));
        // The first add on a growable container allocates 10 slots. streamChildren then trims the
        // array to the 3 in use.
        assertEquals(10, box.children.length);
        assertEquals(7, box.freeSlots);
        assertEquals(3, box.streamChildren().size());
        assertEquals(3, box.children.length);

        box.addChild(new Leaf(3));
        // Growing fills every new slot and sets each index, so no slot is left null.
        box.setChildCount(6);
        assertEquals(6, box.children.length);
        for (TreeNode child : box.children) assertNotNull(child);
        assertEquals(5, box.getChildAt(5).index);

        box.addChild(new Leaf(6));
        // After removeAll, a new child's bytes come out alone, with no stale slot ahead of it.
        box.removeAll();
        Leaf only = new Leaf(7);
        box.addChild(only);
        assertArrayEquals(new byte[] {7}, box.toBytes());
        assertEquals(Arrays.asList(only), list(box.iterator(true)));
    }
}
