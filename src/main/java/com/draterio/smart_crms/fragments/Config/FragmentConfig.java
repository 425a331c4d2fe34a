/*
 * Presents two configuration entries, logo and theme, and swaps the matching settings fragment
 * into the host activity's container when one is tapped. onCreateView inflates the layout, finds
 * both labels, casts the host activity to Config and registers this fragment as their click
 * listener. onClick then uses that activity's support fragment manager to replace the contents of
 * ll_container.
 */
package com.draterio.smart_crms.fragments.Config;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.Configuratiion.Config;

public class FragmentConfig extends Fragment implements View.OnClickListener {

    private Fragment fragment;
    private TextView tvLogo, tvTheme;
    private Config mActivity;
    private FragmentManager fragmentManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_config, container, false);
        setInitializeViews(v);
        setInitializeVariable();
        setClickListener();
        return v;
    }

    private void setInitializeViews(View v){
        tvLogo = (TextView) v.findViewById(R.id.ac_config_logo);
        tvTheme = (TextView)v.findViewById(R.id.ac_config_theme);
    }

    public void onButtonClick(){
        Toast.makeText(mActivity,"this", Toast.LENGTH_SHORT).show();
    }


    private void setInitializeVariable(){
        // The cast requires the fragment to be hosted by a Config activity; any other host throws
        // ClassCastException here when the view is created.
        mActivity = (Config) getActivity();
    }

    private void setClickListener(){
        tvLogo.setOnClickListener(this);
        tvTheme.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each tap creates a new fragment instance and replaces whatever is in ll_container.
            // The transaction is not added to the back stack.
            case R.id.ac_config_logo : {
                fragment = new FragmentLogo();
                FragmentManager fragmentManager = mActivity.getSupportFragmentManager();

                fragmentManager.beginTransaction().replace(R.id.ll_container, fragment).commit();
                break;
            }
            case R.id.ac_config_theme : {
                fragment = new FragmentColorTheme();
                FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.ll_container, fragment).commit();
                break;
            }
        }
    }
}
