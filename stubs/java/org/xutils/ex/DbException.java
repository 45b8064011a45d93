// xUtils 3 stand-in (org.xutils is not served): the error every database call throws.
package org.xutils.ex;

/**
 * Extends Exception here, whereas in xUtils it derives from IOException through BaseException.
 */
public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
