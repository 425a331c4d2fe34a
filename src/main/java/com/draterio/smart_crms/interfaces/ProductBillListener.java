/*
 * A callback that receives one held-bill Data record to add to a list.
 */
package com.draterio.smart_crms.interfaces;

import com.draterio.smart_crms.model.pos.HoldBillList.Data;

public interface ProductBillListener {
    void onAddBillToList(Data holdBillList);
}
