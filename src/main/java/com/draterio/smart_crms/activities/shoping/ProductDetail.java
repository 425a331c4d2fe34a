/*
 * Shows a shopping product detail screen with four buttons, each of which opens a dialog. One is a
 * single-choice picker for the user count, and three show inflated layouts for charges, enquiries
 * and quote requests. The picker dialog is built once in onCreate and reused, and it writes the
 * chosen value onto btnUser's label. The other three dialogs are built again on every click.
 */
package com.draterio.smart_crms.activities.shoping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;

public class ProductDetail extends BaseActivity {
    Button btnUser, btnenquiry, btnView_charge, btn_requesr_quote;
    String selectuser;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        setContentView(R.layout.shopping_product_detail);

        TextView txtProductName = (TextView) findViewById(R.id.product_name);
        // Loads the bold font from the app's assets; only the product name uses it.
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/DroidSans-Bold.ttf");
        txtProductName.setTypeface(tf1);

        selectuser = "Select User";
        this.btnUser = (Button) this.findViewById(R.id.dropdown_numerUser);
        this.btnenquiry = (Button) this.findViewById(R.id.btn_enquiry);
        this.btnView_charge = (Button) this.findViewById(R.id.preview_charges);
        this.btn_requesr_quote = (Button) this.findViewById(R.id.btn_request_quote);

        // Choices offered by the picker. The array is final so the anonymous listener can index
        // into it with the tapped position.
        final String[] user = {"20", "30", "40", "50"};

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(selectuser)
                .setSingleChoiceItems(user, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index; for example, tapping the second row sets the
                        // button text to "30".
                        btnUser.setText(user[which]);
                        // The listener reads the alertDialog field because the dialog does not
                        // exist yet when the listener is created, only after create() returns.
                        alertDialog.dismiss();
                    }
                })
                .create();

        btnUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.getListView().setSelection(-1);
                alertDialog.show();
            }

        });

        btnView_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


                // Inflated with a null parent because the dialog provides its own container for
                // the view.
                View view = li.inflate(R.layout.product_attribute_charge, null);
                AlertDialog.Builder abuilder = new AlertDialog.Builder(ProductDetail.this);
                abuilder.setTitle("Show charges ");
                abuilder.setView(view);
                abuilder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                abuilder.show();
            }
        });

        btnenquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = li.inflate(R.layout.product_enquiry, null);
                AlertDialog.Builder aBuilder = new AlertDialog.Builder(ProductDetail.this);
                aBuilder.setTitle("Enquiry ");
                aBuilder.setView(view);
                aBuilder.setNeutralButton("Cencal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                // A new view and dialog are made on each click, so no state from an earlier
                // enquiry dialog's view is kept.
                aBuilder.show();

            }
        });

        btn_requesr_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = li.inflate(R.layout.product_request_qoute, null);
                AlertDialog.Builder aBuilder = new AlertDialog.Builder(ProductDetail.this);
                aBuilder.setTitle("Request a quote");
                aBuilder.setView(view);
                aBuilder.setNeutralButton("Cencal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                // As with the enquiry dialog, each click shows a fresh quote view.
                aBuilder.show();
            }
        });
    }
}
