/*
 * Holds one service_name string, given to the constructor, replaceable by the setter and returned
 * unchanged by the getter.
 */
package com.velvarix.android.abilectsp.Pojo;

public class BeanServices {
    String service_name;

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String  service_name) {
        this.service_name = service_name;
    }
    public BeanServices(String service_name)
    {
        this.service_name=service_name;

    }
}
