/*
 * Plain public fields, filled from a reply through LicenceRequest.get, or set by RegisterTask when
 * the request fails.
 */
package auth;

/** Reply of the licence server to a login. code "0" means logged in. */
public class RegisterResult {
    public String code;
    public String info;
}
