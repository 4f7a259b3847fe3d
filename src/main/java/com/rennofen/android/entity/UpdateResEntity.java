package com.rennofen.android.entity;

/**
 * One entry of the local web-bundle version list (asset versions.txt, ACache "updateBean"): the
 * same fields as UpdateEntity, read and changed through accessors.
 */
public class UpdateResEntity extends UpdateEntity {

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
