// xUtils 3 stand-in (org.xutils is not served): an HTTP reply whose status is not a success.
package org.xutils.ex;

/**
 * The code survives only inside the message here, whereas xUtils' HttpException also offers
 * getCode().
 */
public class HttpException extends Exception {
    public HttpException(int code, String message) {
        super(code + " " + message);
    }
}
