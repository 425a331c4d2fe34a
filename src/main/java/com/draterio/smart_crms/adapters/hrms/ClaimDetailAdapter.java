/*
 * Lists the items of an expense claim in a RecyclerView, showing name, amount, description and
 * receipt number, each row with a circle coloured by position. Tapping a row's document area asks
 * the hosting ExpenseActivity whether its permission check passes. If it passes, the document is
 * queued with the system DownloadManager; otherwise the activity's permission request is started.
 * The adapter takes that concrete activity, not just any Context, because the permission methods,
 * resources and download service all come from it.
 */
package com.draterio.smart_crms.adapters.hrms;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.model.hrms.ClaimDetail.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClaimDetailAdapter extends RecyclerView.Adapter<ClaimDetailAdapter.MyViewHolder> {

    private List<Item> detailArrayList;
    /**
     * The hosting activity, used for resources, the permission check and request, and the download
     * service.
     */
    private ExpenseActivity mContext;
    private int[] color_array;
    private int count;
    /**
     * Id of the last queued download, overwritten by each tap.
     */
    private long downloadID;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvClaimItem, tvAmount, tvDescription, tvDocument, tvReceiptNo;
        private LinearLayout llDownloadDocument;
        private LinearLayout llbg_circle;

        public MyViewHolder(View view) {
            super(view);
            tvClaimItem = (TextView)view.findViewById(R.id.tv_get_claim_item);
            tvAmount = (TextView)view.findViewById(R.id.tv_get_amount);
            tvDescription = (TextView)view.findViewById(R.id.tv_get_description);
            tvDocument = (TextView)view.findViewById(R.id.tv_get_document);
            tvReceiptNo = (TextView)view.findViewById(R.id.tv_get_receipt_no);
            llDownloadDocument = (LinearLayout)view.findViewById(R.id.llDownloadDocument);
            llbg_circle =  (LinearLayout)view.findViewById(R.id.llbg_circle);

        }
    }

    public ClaimDetailAdapter(ExpenseActivity activity, ArrayList<Item> basicList) {
        mContext = activity;
        detailArrayList = basicList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_transaction_detail1, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Item item = detailArrayList.get(position);

        holder.tvReceiptNo.setText(item.getReceipt());
        holder.tvDescription.setText(item.getDescription());
        holder.tvAmount.setText(item.getAmount());
        holder.tvClaimItem.setText(item.getItemName());
        // Copied into final locals so the click listener captures this row's values instead of
        // reading the list later.
        final String file = item.getDoc_path();
        final String doc_name =  item.getDocument();

        // Each bind replaces the listener, so a reused row never downloads an earlier item's file.
        holder.llDownloadDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mContext.checkingPermissionIsEnabledOrNot()){

                 downloadfiles( file, doc_name);

                } else {

                    // No download is queued on this path; the user has to tap again once
                    // permission is granted.
                    mContext.RequestPermission( mContext);

                }

            }
        });

        color_array = mContext.getResources().getIntArray(R.array.dar_list_color);
         // The same cycle as the approval list: position modulo the colour count, so position 6
         // with four colours gives 2, the green circle.
         count=position % color_array.length;

        switch (count){
            case 0:
                holder.llbg_circle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_circle));
                break;
            case 1:
                holder.llbg_circle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_circlr));
                break;
            case 2:
                holder.llbg_circle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_green_circle));
                break;
            case 3:
                holder.llbg_circle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_yellow_circle));
                break;
            default:
                break;
        }


    }




    /**
     * files is parsed as the download URI, and name becomes the saved file's name.
     */
    private void downloadfiles(String files, final String name){

        File direct = new File(mContext.getExternalFilesDir(null) , "Hrm");
        File file1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the public Downloads folder if it is missing, before the request points at it.
        file1.mkdirs();

        // Both destination setters write the same request field, so the later
        // setDestinationInExternalPublicDir wins and the file is saved as name in the public
        // Downloads folder. Metered and roaming networks are both allowed.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(files))
                .setTitle("Dummy File")
                .setDescription("Downloading")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationUri(Uri.fromFile(direct))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS , name)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true);

        DownloadManager downloadManager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue only queues the request and returns its id; the transfer itself runs in the
        // system download service.
        downloadID = downloadManager.enqueue(request);
    }


    @Override
    public int getItemCount() {
        return detailArrayList.size();
    }
}
