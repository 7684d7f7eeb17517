// Stands in for the QuickBlox SDK class com.quickblox.users.model.QBUser.
package com.quickblox.users.model;

/**
 * Keeps six fields, while the SDK class has more, such as the email.
 */
public class QBUser {

    private Integer id;
    private String login;
    private String password;
    private String fullName;
    private String phone;
    private String customData;

    public QBUser() {
    }

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
