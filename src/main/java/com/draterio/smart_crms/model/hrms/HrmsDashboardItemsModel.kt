/*
 * Holds a name and an integer image id, with value-based equality.
 */
package com.draterio.smart_crms.model.hrms

data class HrmsDashboardItemsModel(val name:String,val image:Int)
