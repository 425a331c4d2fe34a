/*
 * Activity whose creation only calls AppCompatActivity's onCreate; it sets no layout and declares
 * a GoogleMap field.
 */
package com.draterio.smart_crms.fragments.tracking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;

public class MyLocation extends AppCompatActivity {

   GoogleMap googleMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
