/*
 * Its only constructor creates and discards an empty anonymous Object subclass.
 */
package internal.stub;

public final class EmptyHolder {
    public EmptyHolder() {
        new Object() {};
    }
}
