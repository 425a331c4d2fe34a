/*
 * Tells the DecoratedBarcodeView in onCreate to decode a single barcode. The camera preview runs
 * only between onResume and onPause, which resume and pause the view. The first decoded barcode
 * ends the activity with its result.
 */
package com.draterio.smart_crms.activities.pos;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.draterio.smart_crms.R;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * Scans one barcode with the camera and returns its text in the "data" extra with RESULT_OK
 * (started for request 1 by the POS stock and checkout screens). Back returns no result.
 */
public class ActivityScanner extends AppCompatActivity {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        // decodeSingle calls back once, for the first barcode found, so a single scan finishes the
        // activity.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                Intent data = new Intent();
                data.putExtra("data", result.getText());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
