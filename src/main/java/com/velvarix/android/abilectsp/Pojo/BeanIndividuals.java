/*
 * Holds an individual's id, name, email and mobile as strings set once by the constructor. There
 * are no setters, so changing an individual means building a new object.
 */
package com.velvarix.android.abilectsp.Pojo;

/**
 * One individual working under the supplier.
 */
public class BeanIndividuals {
    String id, name, email, mobile;

    public BeanIndividuals(String id, String name, String email, String mobile) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
