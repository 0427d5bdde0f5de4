/*
 * Holds one name string, null until setName assigns it.
 */
package com.velvarix.android.abilectsp.Pojo;

public class NameInd {
    String name;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
