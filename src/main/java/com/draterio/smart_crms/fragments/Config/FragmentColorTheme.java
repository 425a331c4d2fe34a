/*
 * Shows a theme picker with green and red style labels. The view is inflated, the labels are
 * looked up, the host activity is stored, and both labels are wired to this fragment's single
 * click handler.
 */
package com.draterio.smart_crms.fragments.Config;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;

public class FragmentColorTheme extends Fragment implements View.OnClickListener {

    private Context mContext;
    private TextView tvStyleGreen, tvStyleRed;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view a parent first.
        View view = inflater.inflate(R.layout.fragment_color_theme, container, false);
        initViews(view);
        initVariable();
        // Listeners are set last, after initViews has filled the two label fields they use.
        setOnClickListener();
        return view;
    }

    private void initViews(View view){
        tvStyleGreen = (TextView) view.findViewById(R.id.tv_style_green);
        tvStyleRed = (TextView) view.findViewById(R.id.tv_style_red);
    }

    private void initVariable(){
        mContext = getActivity();
    }

    private void setOnClickListener(){
        tvStyleGreen.setOnClickListener(this);
        tvStyleRed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_style_green:
                break;
        }
    }
}
