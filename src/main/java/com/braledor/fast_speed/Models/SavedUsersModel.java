package com.braledor.fast_speed.Models;

/**
 * Holds one username and password pair. Nothing in this class changes them after construction.
 */
public class SavedUsersModel {
    private String username;
    private String password;

    public SavedUsersModel(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
