/*
 * A login method: name is the key LoginManager stores it under, and login reports through the
 * callback's success or fail.
 */
package login;

public abstract class LoginChannel {
    public final String name;
    public final String displayName;
    public final String sdkName;

    public LoginChannel(String name, String displayName, String sdkName) {
        this.name = name;
        this.displayName = displayName;
        this.sdkName = sdkName;
    }

    public abstract void login(LoginCallback<LoginResult> callback);
}
