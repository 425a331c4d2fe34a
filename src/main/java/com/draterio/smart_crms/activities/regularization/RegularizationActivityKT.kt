/*
 * Declares an empty open class that other classes may subclass.
 */
package com.draterio.smart_crms.activities.regularization

open class RegularizationActivityKT
