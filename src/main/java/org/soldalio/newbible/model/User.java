package org.soldalio.newbible.model;

/**
 * The signed-in user as the synchronization screen shows it. photoUrl may be null.
 */
public class User {

    private String name;
    private String email;
    private String photoUrl;

    public User(String name, String email, String photoUrl) {
        this.name = name;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
