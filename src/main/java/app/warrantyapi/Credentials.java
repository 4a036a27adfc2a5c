package app.warrantyapi;

/**
 * The warranty login of the user.
 */
public class Credentials {
    public final String login;
    public final String password;

    public Credentials(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
