package graph;

/**
 * A node of the graph; PairKey holds two and compares them with equals.
 */
public class Node {
}
