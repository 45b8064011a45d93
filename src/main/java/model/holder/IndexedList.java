/*
 * Value holder that pairs an index with its own copy of a list of items. Equality and hash use
 * only the items and the enabled flag, so holders with different indexes but equal items compare
 * equal.
 */
package model.holder;

import java.util.ArrayList;

public final class IndexedList {
    public final boolean enabled;
    public final int index;
    public final ArrayList items;

    public IndexedList(int index, ArrayList list) {
        this.items = new ArrayList(list);
        this.index = index;
        // Always false here, so equality in practice depends on the items alone.
        this.enabled = false;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof IndexedList)) {
            return false;
        }
        IndexedList other = (IndexedList) obj;
        if (this.items.equals(other.items) && this.enabled == other.enabled) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return this.items.hashCode() ^ Boolean.valueOf(this.enabled).hashCode();
    }

    public final String toString() {
        return "{ " + this.items + " }";
    }
}
