/*
 * Stand-in for com.robohorse.gpversionchecker.base.CheckingStrategy (gpversionchecker), which no
 * registry serves: how often GPVersionChecker checks.
 */
package com.robohorse.gpversionchecker.base;

public enum CheckingStrategy {
    ONE_PER_DAY
}
