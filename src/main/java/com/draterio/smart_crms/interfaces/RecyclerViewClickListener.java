/*
 * Click and long-click callbacks that carry the tapped view and its position.
 */
package com.draterio.smart_crms.interfaces;

import android.view.View;

public interface RecyclerViewClickListener {
    public void onClick(View view, int position);

    public void onLongClick(View view, int position);
}
