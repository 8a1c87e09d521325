/*
 * Serializable carrier for a refresh type string.
 */
package com.pribero.ssy.entity;

import java.io.Serializable;

public class RefreshTypeEntity implements Serializable {

    private String refreashType;

    /**
     * The only constructor takes the type; the setter can replace it later.
     */
    public RefreshTypeEntity(String refreashType) {
        this.refreashType = refreashType;
    }

    public String getRefreashType() {
        return refreashType;
    }

    public void setRefreashType(String refreashType) {
        this.refreashType = refreashType;
    }
}
