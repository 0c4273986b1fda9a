/*
 * Holds username, password and two int counters, set once by the constructor. The activation flag
 * is an int, not a boolean, and the username getter is spelled getusername.
 */
package app.raldano.com.dataentryapp.Model;

// Login data of the app user.
public class InitData {
    private String username;
    private String password;
    private int trialsRemaining;
    private int isActivated;

    public InitData(String username, String password, int trialsRemaining, int isActivated) {
        this.username = username;
        this.password = password;
        this.trialsRemaining = trialsRemaining;
        this.isActivated = isActivated;
    }

    public String getusername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getTrialsRemaining() {
        return trialsRemaining;
    }

    public int getIsActivated() {
        return isActivated;
    }
}
