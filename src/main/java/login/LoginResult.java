/*
 * Immutable holder for the login info text that a channel passes to success.
 */
package login;

/** What a login channel hands back: its login info, as JSON text. */
public class LoginResult {
    public final String loginInfo;

    public LoginResult(String loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String getLoginInfo() {
        return loginInfo;
    }
}
