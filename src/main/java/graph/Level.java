/*
 * An immutable holder of one int, set once in the constructor.
 */
package graph;

/**
 * A level of the graph; PairKey prints its value.
 */
public final class Level {
    public final int value;

    public Level(int value) {
        this.value = value;
    }
}
