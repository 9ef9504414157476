/*
 * Login request carrying user name, password, source system and app version; it has setters only,
 * so its values are read only through reflection such as Gson's serializer.
 */
package com.ch.smp.datamodule.bean;

public class LoginBean {
    private String userName;
    private String password;
    private String fromSystem;
    private String version;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFromSystem(String fromSystem) {
        this.fromSystem = fromSystem;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
