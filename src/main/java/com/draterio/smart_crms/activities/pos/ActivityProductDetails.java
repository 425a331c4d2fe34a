/*
 * Lets the user adjust the quantity and percentage discount of one product chosen from the shared
 * ActivityProducts.productBeanArrayList by the "position" intent extra, and writes the changes
 * back into that list entry. onCreate loads the entry's quantity, discount and unit price,
 * computes the total as price times quantity and shows it, then attaches the discount watcher. The
 * plus and minus buttons recompute the total and the discounted price, and the watcher recomputes
 * the discounted price whenever the discount text changes. Add-to-list stores the discount and the
 * shown discounted price, returns RESULT_OK and closes.
 */
package com.draterio.smart_crms.activities.pos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;

public class ActivityProductDetails extends AppCompatActivity implements View.OnClickListener{

    private TextView tvMinus, tvPlus;
    private Toolbar toolbar;
    /**
     * Local quantity counter; it starts at 1 and takes the entry's quantity only when that is
     * above 1, so a stored 0 or 1 leaves it at 1.
     */
    private int quantity=1;
    private TextView tvPrice,tvActualPrice, tvPriceAfterDiscount;
    private EditText etQuantity, etDiscount;
    private Button btnAddToList;
    private double num=0;
    /**
     * Index into ActivityProducts.productBeanArrayList; every read and write in this class goes
     * through this one entry.
     */
    private int position=0;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_description);

        tvMinus = (TextView) findViewById(R.id.tv_minus);
        tvPlus = (TextView) findViewById(R.id.tv_plus);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Product Details");

        etQuantity = (EditText) findViewById(R.id.et_quantity);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvActualPrice = (TextView) findViewById(R.id.tv_actual_price);
        etDiscount = (EditText) findViewById(R.id.et_discount);
        tvActualPrice = (TextView) findViewById(R.id.tv_actual_price);
        tvPriceAfterDiscount = (TextView) findViewById(R.id.tv_price_after_discount);
        btnAddToList = (Button) findViewById(R.id.btn_add_to_list);

        tvPlus.setOnClickListener(this);
        tvMinus.setOnClickListener(this);
        btnAddToList.setOnClickListener(this);

        // With no "position" extra this falls back to 0, the first product in the list.
        position = getIntent().getIntExtra("position",0);


        if(ActivityProducts.productBeanArrayList.get(position).getQuantity()>1){
            quantity = ActivityProducts.productBeanArrayList.get(position).getQuantity();
        }

        if(!ActivityProducts.productBeanArrayList.get(position).getDiscount().equals("")){
            etDiscount.setText(ActivityProducts.productBeanArrayList.get(position).getDiscount());
        }else{
            etDiscount.setText("0");
        }

        etQuantity.setText(String.valueOf(ActivityProducts.productBeanArrayList.get(position).getQuantity()));
        etDiscount.setText(String.valueOf(ActivityProducts.productBeanArrayList.get(position).getDiscount()));

        tvPrice.setText(String.valueOf(ActivityProducts.productBeanArrayList.get(position).getProductPrice()));

        // Parses the shown strings back into numbers, e.g. price "12.5" and quantity "2" give
        // 25.0.
        double totPrice = Double.parseDouble(tvPrice.getText().toString())*Double.parseDouble(etQuantity.getText().toString());


        ActivityProducts.productBeanArrayList.get(position).setTotalPrice(""+totPrice);
        tvActualPrice.setText(""+totPrice);

        etDiscount.addTextChangedListener(watcher);

        // The discount text was set before the watcher was attached, so setting it raised no
        // event; for a non-zero discount the watcher is called by hand here to apply it to the
        // shown price.
        if(etDiscount.getText().toString().equals("0")){
            tvPriceAfterDiscount.setText(""+totPrice);
        }else{
            watcher.onTextChanged(etDiscount.getText(), 0, 0, etDiscount.getText().length());
            watcher.afterTextChanged(etDiscount.getText());
        }

        ActivityProducts.productBeanArrayList.get(position).setTotalPrice(""+totPrice);

        // Hiding minus at quantity 1 keeps the quantity from going below 1.
        if(ActivityProducts.productBeanArrayList.get(position).getQuantity()==1){
            tvMinus.setVisibility(View.GONE);
        }else{
            tvMinus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses both strings as doubles and multiplies them, e.g. "12.5" and "3" give 37.5; text that
     * is not a number makes Double.parseDouble throw NumberFormatException.
     */
    private double totalPrice(String price, String quant){

        double itemprice = Double.parseDouble(String.valueOf(price));
        double quantity = Double.parseDouble(String.valueOf(quant));
        double totalPrice = itemprice*quantity;
        return totalPrice;

    }

    /**
     * Treats discount as a percentage off amount, e.g. amount "200" with discount "15" removes 30
     * and returns 170.0.
     */
    private double itemDiscount(String amount, String discount){
        double act_price=0;
        double amt = Double.parseDouble(String.valueOf(amount));

        if(!discount.equals("") && !discount.equals("0")){
            double disc = Double.parseDouble(String.valueOf(discount));

            disc = (amt*disc)/100;
            act_price = amt - disc;
        }else{
            // no discount entered: the price stays unchanged
            act_price = amt;
        }
        return act_price;
    }

    /**
     * Empty text counts as accepted, and so does any number up to 100, e.g. "150" is rejected;
     * text that is not a number throws from Double.parseDouble.
     */
    private boolean discountAccepted(){
        String text = etDiscount.getText().toString();
        return text.equals("") || Double.parseDouble(text)<=100;
    }

    /**
     * Runs on every edit of etDiscount and reads the field itself rather than the passed text.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String textDiscount = etDiscount.getText().toString();
            // "0" and "" are skipped here; an empty field is handled in afterTextChanged.
            if(!textDiscount.equals("0") && !textDiscount.equals("")) {

                if(Integer.parseInt(etDiscount.getText().toString())<=100){
                    // The discount is applied to tvActualPrice, the undiscounted total for the
                    // current quantity, so a later quantity change needs its own recomputation.
                    double discountedPrice = itemDiscount(tvActualPrice.getText().toString(), etDiscount.getText().toString());
                    tvPriceAfterDiscount.setText(""+discountedPrice);
                }else{
                    Toast.makeText(ActivityProductDetails.this, "Discount cannot be more than 100 percent", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the field is cleared the undiscounted total is rebuilt from the entry's unit
            // price and quantity and shown as both the actual and the discounted price.
            if (etDiscount.getText().length() < 1) {
                num = 0;
                double actualPrice = totalPrice(ActivityProducts.productBeanArrayList.get(position).getProductPrice(),String.valueOf(ActivityProducts.productBeanArrayList.get(position).getQuantity()));
                tvActualPrice.setText(""+actualPrice);
                ActivityProducts.productBeanArrayList.get(position).setTotalPrice(""+actualPrice);
                tvPriceAfterDiscount.setText(""+actualPrice);

            }
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; all three buttons share this listener.
        switch (v.getId()){

            case R.id.tv_plus:
                // After the increment the quantity is at least 2, so minus can be shown again.
                tvMinus.setVisibility(View.VISIBLE);
                quantity++;
                etQuantity.setText(""+quantity);

                // Writes the new quantity back to the shared list entry.
                ActivityProducts.productBeanArrayList.get(position).setQuantity(quantity);

                // Reads the quantity from etQuantity, which was just set to the new counter value.
                double totalPlus = totalPrice(tvPrice.getText().toString(), etQuantity.getText().toString());
                double discoutedPricePlus;

                // The exact text "0" or a discount above 100 skips the calculation. Other text,
                // including "", goes through itemDiscount, which also treats "" as no discount.
                if(!etDiscount.getText().toString().equals("0") && discountAccepted()){
                     discoutedPricePlus = itemDiscount(String.valueOf(totalPlus), etDiscount.getText().toString());
                }else{
                    discoutedPricePlus = totalPlus;
                }
                tvActualPrice.setText(""+totalPlus);

                // Only the undiscounted total is stored here; the discounted price is stored only
                // when the product is added to the list.
                ActivityProducts.productBeanArrayList.get(position).setTotalPrice(""+totalPlus);
                tvPriceAfterDiscount.setText(""+discoutedPricePlus);
                break;

            case R.id.tv_minus:
                // Guards the lower bound, e.g. quantity 2 goes to 1 and then hides minus; at 1
                // nothing changes.
                if(quantity>1){
                    quantity--;
                    etQuantity.setText(""+quantity);

                    ActivityProducts.productBeanArrayList.get(position).setQuantity(quantity);

                    double totalMinus = totalPrice(tvPrice.getText().toString(), etQuantity.getText().toString());
                    double discountedPriceMinus;

                    if(!etDiscount.getText().toString().equals("0") && discountAccepted()){
                        discountedPriceMinus = itemDiscount(String.valueOf(totalMinus), etDiscount.getText().toString());
                    }else{
                        discountedPriceMinus = totalMinus;
                    }
                    tvActualPrice.setText(""+totalMinus);
                    tvPriceAfterDiscount.setText(""+discountedPriceMinus);
                    ActivityProducts.productBeanArrayList.get(position).setTotalPrice(""+totalMinus);

                    if(quantity==1){
                        tvMinus.setVisibility(View.GONE);
                    }
                }else {
                    tvMinus.setVisibility(View.GONE);
                }
                break;

            // The discounted price is taken from the view as shown, so it never reflects a
            // rejected discount above 100.
            case R.id.btn_add_to_list:
                // Stores the discount text exactly as typed, which may be empty.
                ActivityProducts.productBeanArrayList.get(position).setDiscountedPrice(tvPriceAfterDiscount.getText().toString());
                ActivityProducts.productBeanArrayList.get(position).setDiscount(etDiscount.getText().toString());
                // Signals success to the calling activity before closing this screen.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
