/*
 * Stand-in for com.robohorse.gpversionchecker.domain.Version (gpversionchecker), which no registry
 * serves: the result of a version check, the version found and whether it is newer than the one
 * installed.
 */
package com.robohorse.gpversionchecker.domain;

public class Version {

    private final String newVersionCode;
    private final boolean needToUpdate;

    public Version(String newVersionCode, boolean needToUpdate) {
        this.newVersionCode = newVersionCode;
        this.needToUpdate = needToUpdate;
    }

    @Override
    public String toString() {
        return "Version{newVersionCode=" + newVersionCode + ", needToUpdate=" + needToUpdate + "}";
    }
}
