/*
 * Key made of two nodes and a level, compared field by field with null-tolerant Objects.equals.
 * Order matters, so (u, v) and (v, u) are different keys.
 */
package model.holder;

import graph.Level;
import graph.Node;

import java.util.Objects;

public final class PairKey {
    public final Level level;
    public final Node u;
    public final Node v;

    public PairKey(Node u, Node v, Level level) {
        this.u = u;
        this.v = v;
        this.level = level;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PairKey)) {
            return false;
        }
        PairKey other = (PairKey) obj;
        if (Objects.equals(this.u, other.u) && Objects.equals(this.v, other.v) && Objects.equals(this.level, other.level)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // XOR is symmetric, so swapped pairs get the same hash and share a bucket while staying
        // unequal.
        return Objects.hashCode(this.u) ^ Objects.hashCode(this.v) ^ Objects.hashCode(this.level);
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[ ");
        stringBuilder.append(this.u);
        stringBuilder.append(" , ");
        stringBuilder.append(this.v);
        stringBuilder.append(" : ");
        // Prints the level's numeric value rather than the Level object, or "null" when there is
        // none: nodes a and b at level 3 print as [ a , b : 3 ].
        Object levelValue = this.level;
        if (levelValue == null) {
            levelValue = "null";
        } else {
            levelValue = Integer.valueOf(this.level.value);
        }
        stringBuilder.append(levelValue);
        stringBuilder.append(" ]");
        return stringBuilder.toString();
    }
}
