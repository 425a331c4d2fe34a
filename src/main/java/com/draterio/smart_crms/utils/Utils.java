package com.draterio.smart_crms.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        return ConnectionDetector.hasActiveNetworkConnection(context);
    }

    /**
     * The street address of a point by reverse geocoding, its address lines joined with ", ".
     * An empty string when no address is found or the lookup fails.
     */
    public static String getAddress(Context context, LatLng latLng) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(address.getAddressLine(i));
            }
            return builder.toString();
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * The signal level (0 none - 4 great) of the registered mobile cell, as text; an empty string
     * when no registered cell is known or the location permission the cell list needs is missing.
     */
    public static String getSignalSregth(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            List<CellInfo> cells = telephonyManager.getAllCellInfo();
            if (cells != null) {
                for (CellInfo cell : cells) {
                    if (!cell.isRegistered()) {
                        continue;
                    }
                    if (cell instanceof CellInfoLte) {
                        return String.valueOf(((CellInfoLte) cell).getCellSignalStrength().getLevel());
                    } else if (cell instanceof CellInfoGsm) {
                        return String.valueOf(((CellInfoGsm) cell).getCellSignalStrength().getLevel());
                    } else if (cell instanceof CellInfoWcdma) {
                        return String.valueOf(((CellInfoWcdma) cell).getCellSignalStrength().getLevel());
                    } else if (cell instanceof CellInfoCdma) {
                        return String.valueOf(((CellInfoCdma) cell).getCellSignalStrength().getLevel());
                    }
                }
            }
        } catch (SecurityException e) {
            return "";
        }
        return "";
    }

    /**
     * Puts fragment into containerId in place of what is there. bundle (may be null) becomes its
     * arguments; addToBackStack keeps the previous fragment for the back key.
     */
    public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment,
                                       boolean addToBackStack, Bundle bundle) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** As replaceFragment, without arguments. */
    public static void setFragment(Fragment fragment, boolean addToBackStack, FragmentActivity activity, int containerId) {
        replaceFragment(activity, containerId, fragment, addToBackStack, null);
    }
}
