/*
 * Keeps only the view handed in; subclasses reach it through the public field.
 */
package base;

/**
 * Base of the presenters: keeps the view their results go to.
 */
public class BasePresenter {
    public Object view;

    public BasePresenter(int type, Object view) {
        this.view = view;
    }
}
