/*
 * Plain Gson target whose public field names must match the JSON keys of the reply.
 */
package auth;

/** Reply of the licence server to an activation. code "0" means activated. */
public class ActivateResult {
    public String code;
    public String info;
    public String uid;
    public String loginUid;
    public String trialUid;
    public String atime;
    public String remain;
    public String token;
    public String expireTime;
    public String remainCount;
}
