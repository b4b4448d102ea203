/*
 * Event carrying one boolean login flag, set at construction.
 */
package com.evmeria.raymanga.events;

public class LoginEvent {

    boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
