package tree;

/**
 *  Implemented by nodes that can refresh themselves; CompositeNode refreshes
 *  its Refreshable children as part of its own refresh.
 **/
public interface Refreshable{
    /**
     * Called by CompositeNode on each Refreshable child during its own refresh.
     */
    void refresh();
}
