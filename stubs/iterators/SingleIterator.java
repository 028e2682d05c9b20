// Stand-in for ARSCLib's SingleIterator, under the app's renamed name: yields element once.
package iterators;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SingleIterator implements Iterator {
    public Object element;

    @Override
    public boolean hasNext() {
        return element != null;
    }

    @Override
    public Object next() {
        if (element == null) throw new NoSuchElementException();
        Object item = element;
        element = null;
        return item;
    }
}
