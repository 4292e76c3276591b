/*
 * Holds a stored account's name, password and type, which DbHelperImpl writes one row each.
 * ApiClient.saveData takes the type from the answer's user_type when present. The fields are fixed
 * at construction.
 */
package cn.norvobex.wggnlf.entities;

/** A stored account. Type 1 guest, 2 member, 3 Google, 4 Facebook. */
public class User {
    private final String name;
    private final String password;
    private final int type;

    public User(String name, String password, int type) {
        this.name = name;
        this.password = password;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public int getType() {
        return type;
    }
}
