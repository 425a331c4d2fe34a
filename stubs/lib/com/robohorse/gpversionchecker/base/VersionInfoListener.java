/*
 * Stand-in for com.robohorse.gpversionchecker.base.VersionInfoListener (gpversionchecker), which no
 * registry serves: told the result of a version check.
 */
package com.robohorse.gpversionchecker.base;

import com.robohorse.gpversionchecker.domain.Version;

public interface VersionInfoListener {

    void onResulted(Version version);
}
