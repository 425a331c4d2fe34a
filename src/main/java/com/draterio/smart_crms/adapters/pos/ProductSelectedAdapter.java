/*
 * Shows the products on the current bill as swipeable rows and lets the user change each row's
 * quantity or ask for its deletion. Plus and minus compute the new quantity from the row's
 * displayed text, store it under "product_quantity" in preferences and post an add_to_bill
 * request. A successful reply replaces that row in the bill model loaded from preferences and
 * adjusts the stored total. The row's text is then updated, the model is saved back and the
 * fragment is told through onQuantityClick. Delete clicks only report the row to the registered
 * OnClickListener, and the caller removes the entry before calling removeItem.
 */
package com.draterio.smart_crms.adapters.pos;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.BillingSingleton;
import com.draterio.smart_crms.activities.pos.ActivityPosDrawer;
import com.draterio.smart_crms.fragments.pos.FragmentCheckoutCreateBill;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.pos.HoldBillList.Data;
import com.draterio.smart_crms.model.pos.HoldBillList.ProductBill;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class ProductSelectedAdapter extends RecyclerView.Adapter<ProductSelectedAdapter.ViewHolder> {

    private final Preferences mPreferences;
    /**
     * Rows shown by the adapter, held as the list the caller passed in, so changes the caller
     * makes to that list are what getItemCount and binding see.
     */
    private ArrayList<Data> data;
    /**
     * Scratch list rebuilt in each successful response from the bill model's product list, with
     * the changed row swapped in.
     */
    private ArrayList<Data> dataList;
    private ActivityPosDrawer context;
    private OnClickListener listener;
    /**
     * Replaced in each successful response by the model read from preferences, so it holds
     * whatever was last saved there.
     */
    private BillingSingleton billingSingleton;
    private final Preferences preferences;
    private Boolean isPositive;
    private final String loginId;
    private final String catId;
    private final String moduleId;
    private Data billData;

    private final String baseUrlBms;
    private final String basePhpFileName;
    private onQuantityClick onQuantityClick;
    private String company_id;
    private String mobileNo;

    /**
     * Reads login, category, company and server settings once, so later preference changes are not
     * seen by an existing adapter; the fragment becomes the quantity callback.
     */
    public ProductSelectedAdapter(ActivityPosDrawer context, ArrayList<Data> data, FragmentCheckoutCreateBill fragmentCheckoutCreateBill) {
        this.data = data;
        this.context = context;
        mPreferences = Preferences.getInstance(context);
        dataList=new ArrayList<>();
        onQuantityClick=fragmentCheckoutCreateBill;
        preferences = Preferences.getInstance(context);
        billingSingleton = BillingSingleton.getInstance();
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");
        moduleId = preferences.getString("module_id");
        baseUrlBms = preferences.getString("bms");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");
        company_id = preferences.getString("company_id");
    }






    public void setOnClickListener(OnClickListener onClickListener) {
        listener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.selected_product_row, viewGroup, false);
        Log.e("againcalladapter::","calll");
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both price columns, SGST and CGST, show the same unit price from getPrice, beside their
        // separate tax amounts.
        holder.tvProductName.setText(data.get(position).getProdNameModel().toString());
        holder.tvQty.setText(data.get(position).getQuantity());
        holder.tvProductPrice.setText(data.get(position).getSubTotal().toString());
        holder.tvMeasurement.setText(data.get(position).getMessurementName());
        holder.tvSGSTPrice.setText(data.get(position).getPrice().toString());
        holder.tvSGSTTaxAmount.setText(""+data.get(position).getSgstTax());
        // Each bind overwrites this key, so it holds the quantity of whichever row was bound last.
        mPreferences.putString("product_quantity", holder.tvQty.getText().toString());
        holder.tvCGSTPrice.setText(""+data.get(position).getPrice());
        holder.tvCGSTTaxAmount.setText(""+data.get(position).getCgstTax());

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new quantity comes from the displayed text, not the model; a row showing 2
                // sends "3".
                String qty = ""+(Integer.parseInt(holder.tvQty.getText().toString())+1);
                mPreferences.putString("product_quantity", qty);
                hitAddProductToBillDynamic(qty,holder,position);
            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only quantities above 1 are lowered, so a row showing 1 ignores minus and never
                // reaches 0 through this button.
                if(Integer.parseInt(holder.tvQty.getText().toString())>Integer.parseInt("1")) {
                    String qty = ""+(Integer.parseInt(holder.tvQty.getText().toString())-1);
                    mPreferences.putString("product_quantity", qty);
                    // The view keeps its old quantity until the server confirms; the text changes
                    // only in the success branch of the response.
                    hitAddProductToBillDynamic(qty,holder,position);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Sends change notifications only; the entry must already be gone from data, otherwise the
     * removed row is drawn again.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
        notifyDataSetChanged();
    }

    /**
     * Implemented by the checkout fragment, which gets "1" and the row position after a quantity
     * change succeeds.
     */
    public interface onQuantityClick{
        void data(String response, int position);
    }

    /**
     * Holds one row's views; only the delete area uses this class as its click handler, while plus
     * and minus get theirs during binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private TextView tvProductName, tvQty, tvMeasurement, tvProductPrice,tvSGST,tvSGSTTaxAmount,tvCGST,tvCGSTPrice,tvCGSTTaxAmount,tvSGSTPrice,tvTaxRate;
        private LinearLayout llDelete;
        private SwipeLayout swipeLayout;
        private ImageView plus,minus;


        public ViewHolder(View itemView) {
            super(itemView);



            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_number);
            tvQty = (TextView) itemView.findViewById(R.id.tv_product_qty);
            tvProductPrice = (TextView) itemView.findViewById(R.id.tv_amount);
            tvMeasurement = (TextView) itemView.findViewById(R.id.tv_display_uom);

            tvSGST=(TextView) itemView.findViewById(R.id.tv_set_sgst);
            tvSGSTPrice=(TextView)itemView.findViewById(R.id.tv_sgst_amount);
            tvSGSTTaxAmount=(TextView)itemView.findViewById(R.id.tv_sgst_tax_amount);

            tvCGST=(TextView)itemView.findViewById(R.id.tv_set_cgst);
            tvCGSTPrice=(TextView)itemView.findViewById(R.id.tv_cgst_total_amount);
            tvCGSTTaxAmount=(TextView)itemView.findViewById(R.id.tv_cgst_tax_amount);

            plus = (ImageView) itemView.findViewById(R.id.plus);
            minus = (ImageView) itemView.findViewById(R.id.minus);
            llDelete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.bill_swipe);
            llDelete.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.ll_delete:

                    // The position is read at click time, and the add-to-bill id is turned into a
                    // string by appending an empty string.
                    if (listener != null)
                        listener.onItemClickListener(getPosition(), data.get(getPosition()).getAddToBillId()+"");
                    break;


                default:
                    break;
            }
        }
    }

    public interface OnClickListener {
        /**
         * Receives the row position and the bill line's add-to-bill id, not the product id the
         * parameter name suggests.
         */
        void onItemClickListener(int position, String productId);
    }
    /**
     * Posts the add_to_bill call with every value Base64-encoded through the activity. module_id
     * is always sent as "3", and prod_id is the product of the row being changed. The
     * progress dialog shown here is hidden in every callback branch.
     */
    private void hitAddProductToBillDynamic(final String count, final ViewHolder viewHolder,final int position) {

        // Read on each request rather than in the constructor, so the number comes from the
        // singleton at the time of the tap.
        mobileNo = billingSingleton.getPhoneNumber();
        context.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function_name", context.getBase64EncodedString("add_to_bill"));
        hashMap.put("function", context.getBase64EncodedString("retail"));
        hashMap.put("login_id", context.getBase64EncodedString(loginId));
        // The login id is sent twice, as login_id and as id.
        hashMap.put("id", context.getBase64EncodedString(loginId));
        hashMap.put("company_id", context.getBase64EncodedString(company_id));
        hashMap.put("module_id", context.getBase64EncodedString("3"));
        hashMap.put("cat_id", context.getBase64EncodedString(catId));
        hashMap.put("mobile_no", context.getBase64EncodedString(mobileNo));
        hashMap.put("prod_id", context.getBase64EncodedString(data.get(position).getProdId()));
        hashMap.put("quan", context.getBase64EncodedString(count));

        // A client is built from the stored server address on each call, and the call goes to the
        // stored script name.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        apiInterface.getBillRecipt(basePhpFileName, hashMap).enqueue(new Callback<ProductBill>() {
            @Override
            public void onResponse(Call<ProductBill> call, Response<ProductBill> response) {
                // A failed status or empty body leaves the bill model and row untouched and only
                // reports the error.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    context.hideDialog();
                    return;
                }
                Log.e(" Bill RESPONSE :::", response.body().toString());

                if (response.body().getErrorCode() == 0) {
                    billData=response.body().getData();
                    billingSingleton = preferences.getBillingModel();
                    dataList.clear();
                    dataList.addAll(billingSingleton.getProductListNew());
                    // Assumes the saved product list is in the same order as the adapter rows; a
                    // position past its end throws.
                    dataList.set(position,billData);
                    // Must be read before tvProductPrice is overwritten below, or the new subtotal
                    // would be subtracted instead of the old one.
                    Double totalAmount = Double.parseDouble(viewHolder.tvProductPrice.getText().toString());
                    billingSingleton.addProductListNew(dataList,0.0);
                    double amount=billingSingleton.getTotalAmount();
                    // Swaps the row's old amount for its new subtotal. For example, total 500, row
                    // showing 120, new subtotal 180 gives 500 - 120 + 180 = 560.
                    billingSingleton.setTotalAmount(amount-totalAmount+billData.getSubTotal());
                    viewHolder.tvProductPrice.setText(billData.getSubTotal().toString());
                    viewHolder.tvQty.setText(count);
                    preferences.putBillingModel(billingSingleton);
                    // Sent only after the model is saved, so the fragment reading preferences sees
                    // the new quantity and total.
                    onQuantityClick.data("1",position);

                }
                else {
                    // A non-zero error code shows the server's message, and the row keeps its old
                    // quantity and amount.
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                context.hideDialog();
            }

            @Override
            public void onFailure(Call<ProductBill> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("onFailer ::", t.toString());
                context.hideDialog();

            }
        });
    }

}
