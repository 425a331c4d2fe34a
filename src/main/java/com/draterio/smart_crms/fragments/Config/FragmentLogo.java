package com.draterio.smart_crms.fragments.Config;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.prefrences.Preferences;

/**
 * Logo entry of the configuration menu: shows the company logo whose URL the HRMS start-up stored
 * in the "key_company_logo" preference (nothing is shown while it is empty).
 */
public class FragmentLogo extends Fragment {

    private ImageView ivLogo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logo, container, false);
        ivLogo = (ImageView) view.findViewById(R.id.iv_config_logo);
        String companyLogoUrl = Preferences.getInstance(getActivity()).getString("key_company_logo");
        if (!companyLogoUrl.equals("")) {
            Glide.with(this).load(companyLogoUrl).fitCenter().into(ivLogo);
        }
        return view;
    }
}
