/*
 * Adds one item to an expense claim. It shows the claim's date, category and name from the shared
 * AddClaimSingleton and collects the item, amount, description and receipt number. It will not
 * continue until a document image is attached, either from the camera or from the gallery. Both
 * paths record the file in filePath1, filename and the singleton's doc name, then set
 * documentUpload. Tapping add item then parcels an AddClaimItem and replaces the expense container
 * with FragmentClaimList. Before either picker opens, camera and storage permissions are checked;
 * if they are missing, they are only requested and the user must tap again.
 */
package com.draterio.smart_crms.fragments.hrms;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.AddClaimSingleton;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.model.hrms.AddClaimItem.AddClaimItem;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConvertBitmapToString;
import com.draterio.smart_crms.utils.Utils;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FragmentAddItem extends Fragment implements View.OnClickListener {

    private ExpenseActivity mActivity;
    private String TAG = getClass().getSimpleName();
    private Button btnAddItem;
    private Preferences mPreferences;

    private EditText etClaimItem;
    private EditText etAmount;
    private EditText etDescription;
    private EditText etReceiptNumber;

    private ArrayList<AddClaimItem> addClaimItems;

    private TextView tvCategory;
    private TextView tvClaimName;
    private TextView tvDate;

    private AddClaimSingleton addClaimSingleton;

    private ImageView ivImage;

    private Dialog mDialog;
    /**
     * Points to "temp.jpg" in the location chosen in onCreateView; the crop helpers pass this path
     * as CropImage.IMAGE_PATH and show its name.
     */
    private File mFileTemp;

    private static final String IMAGE_DIRECTORY_NAME = "hello camera";

    /**
     * Shared by both camera launchers, so onActivityResult handles a result from either the same
     * way.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * The only type getOutputMediaFile builds a file for; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    private TextView btnUploadDocument;
    private Uri fileUri;
    
    private Bitmap bitmap;
    private byte[] byteArray;

    private String encImage =  "";
    
    private Uri selectedImageUri;
    private byte[] byteArrayImage;
    private ConvertBitmapToString convertBitmapToString;
    
    private String jsonClaimList;
    /**
     * Path of the attached document; it is passed both into AddClaimItem and as the "doc_image"
     * extra.
     */
    private String filePath1 = "";
    private String filePath2 = "";
    private String filePath3 = "";
    private String filePath4 = "";
    private String filePath5 = "";
    private int SELECT_IMAGE = 200;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 11;
    private TextView tvDocName;
    private String imageName;
    /**
     * Holds the last path segment including its slash, e.g. "/temp.jpg".
     */
    private String documentName = " ";
    /**
     * Validation gate; set true only after a gallery path resolves or a camera file is confirmed
     * on disk.
     */
    private boolean documentUpload = false;
    /**
     * Gallery picks give the last segment with its slash (e.g. "/a.jpg"); camera saves give
     * "hrmdocument<millis>.jpg".
     */
    String filename;
    private String convertedString;
    private String image_profile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views must exist before the listeners are attached, and getClaimInfo
        // needs both the views and the singleton set up by setVariable.
        View view = inflater.inflate(R.layout.fragment_add_item, container, false);
        initViews(view);
        setVariable();
        setClickListener();
        getClaimInfo();

        convertBitmapToString = new ConvertBitmapToString();

        // Uses the external storage root when it is mounted, otherwise the app's private files
        // directory.
        String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(
                    Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            mFileTemp = new File(mActivity.getFilesDir(), "temp.jpg");
        }
        return view;
    }

    private void getClaimInfo() {
        // Shows values that an earlier screen stored on the singleton.
        tvDate.setText(addClaimSingleton.getClaimDate());
        tvCategory.setText(addClaimSingleton.getClaimCategory());
        tvClaimName.setText(addClaimSingleton.getClaimName());
    }

    private void setClickListener() {
        btnAddItem.setOnClickListener(this);
        btnUploadDocument.setOnClickListener(this);
    }

    private void setVariable() {
        // Assumes the host is an ExpenseActivity; its search icon is hidden while this form is
        // shown.
        mActivity = (ExpenseActivity)getActivity();
        if(addClaimItems == null){
            addClaimItems = new ArrayList<>();
        }
        mPreferences = Preferences.getInstance(mActivity);
        addClaimSingleton = AddClaimSingleton.getInstance();
        mActivity.ivSearch.setVisibility(View.GONE);

    }

    private void initViews(View view) {
        btnAddItem = (Button)view.findViewById(R.id.btn_add_item);
        this.btnUploadDocument = (TextView) view.findViewById(R.id.btn_upload_doc);
        tvCategory = (TextView)view.findViewById(R.id.tv_get_category);
        tvClaimName = (TextView)view.findViewById(R.id.tv_get_claim_name);
        tvDate = (TextView)view.findViewById(R.id.tv_get_date);

        this.etAmount = (EditText) view.findViewById(R.id.et_claim_amount);
        this.etClaimItem = (EditText) view.findViewById(R.id.et_claim_item);
        this.etDescription = (EditText) view.findViewById(R.id.et_claim_description);
        this.etReceiptNumber = (EditText) view.findViewById(R.id.et_claim_receipt);

        tvDocName = (TextView)view.findViewById(R.id.tv_doc_name);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_add_item:
                // checkValidation shows a toast for the first missing field and returns false, so
                // nothing is sent.
                if(checkValidation()){
                    // The amount is passed as raw text; the document path and name come from
                    // whichever picker ran last.
                    AddClaimItem addClaim = new AddClaimItem(etClaimItem.getText().toString(),
                            etAmount.getText().toString(),
                            etDescription.getText().toString(),
                            etReceiptNumber.getText().toString(),
                            filePath1,
                            filename);

                    Bundle bundleClaimList = new Bundle();
                    bundleClaimList.putParcelable("addClaimList", addClaim);
                    // The ""+ prefix turns a null into the text "null". filePath1 and filename are
                    // both set before documentUpload, so they are not null here.
                    bundleClaimList.putString("doc_image", ""+filePath1);
                    bundleClaimList.putString("document_name", ""+filename);
                    FragmentClaimList fragmentClaimList = new FragmentClaimList();
                    // Swaps the expense container to the claim list, carrying the parceled item
                    // and the document extras.
                    Utils.replaceFragment((AppCompatActivity)getActivity(), R.id.ll_expense_container, fragmentClaimList, false, bundleClaimList);
                }
                break;
            case R.id.btn_upload_doc:
                alertDialog();
                break;
        }
    }

    /**
     * Kept in mDialog so the result handlers can dismiss it once a document is attached.
     */
    private void alertDialog(){
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.upload_doc_layout);

        TextView tvCamera = (TextView)mDialog.findViewById(R.id.tv_take_photo);
        TextView tvLibrary = (TextView) mDialog.findViewById(R.id.tv_library);
        TextView tvCancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When permissions are missing, this only requests them and does not open the
                // camera.
                if (checkingPermissionIsEnabledOrNot()) {
                    getDocument();

                } else {
                    RequestPermission();
                }
            }
        });
        tvLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkingPermissionIsEnabledOrNot()) {
                    getDocumentFromLibrary();

                } else {
                    RequestPermission();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * The picked image comes back through onActivityResult under SELECT_IMAGE.
     */
    private void getDocumentFromLibrary() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SELECT_IMAGE);
    }

    // Requesting permission
    private void RequestPermission() {
        // The order of the requested permissions fixes the result indexes read in
        // onRequestPermissionsResult: camera 0, read 1, write 2.
        ActivityCompat.requestPermissions(mActivity, new String[]
                {Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
    }

    // Checking permission.
    /**
     * Checking Manifest for permission if it is enabled
     * or not - Runtime permission
     */
    private boolean checkingPermissionIsEnabledOrNot() {

        int checkCameraPermission,checkWritePermission,checkStoragePermission;

        checkCameraPermission = ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission.CAMERA);
        checkWritePermission = ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        checkStoragePermission = ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        // Returns true only when all three permissions are granted; any one refusal blocks both
        // pickers.
        return checkCameraPermission == PackageManager.PERMISSION_GRANTED &&
                checkStoragePermission == PackageManager.PERMISSION_GRANTED &&
                checkWritePermission == PackageManager.PERMISSION_GRANTED;
    }

    // Handling the permission request result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0) {
                    boolean CameraPermission = grantResults[0]
                            == PackageManager.PERMISSION_GRANTED;
                    boolean StoragePermission = grantResults[1]
                            == PackageManager.PERMISSION_GRANTED;
                    boolean WritePermission = grantResults[2]
                            == PackageManager.PERMISSION_GRANTED;

                    // Only reports the outcome; the user must tap camera or library again to
                    // continue.
                    if (CameraPermission && StoragePermission && WritePermission) {
                        // Showing toast message after permission granted
                        Toast.makeText(mActivity, "Permission Granted", Toast.LENGTH_LONG).show();
                        Log.e("PERMISSION ::","Permission Granted");
                    }
                    else {
                        Log.e("PERMISSION ::","Permission Denied");
                    }
                }
                break;
        }
    }

    /**
     * Asks the camera to write a full-size image to a FileProvider URI under the "hello camera"
     * Pictures folder; fileUri keeps that target for previewCaptureImage.
     */
    private void captureImage() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fileUri = FileProvider.getUriForFile(mActivity,
                mActivity.getApplicationContext().getPackageName() + ".my.package.name.provider",
                getOutputMediaFile(MEDIA_TYPE_IMAGE));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        
    }

    /**
     * Reads back the IMAGE_PATH it just put, so the block runs, dismisses the dialog and labels
     * the document with the temp file's name, e.g. "/temp.jpg". In the camera flow,
     * storeImageInInternalMemory later replaces this label.
     */
    private void startCropImage() {
        Intent intent = new Intent(mActivity, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
        intent.putExtra(CropImage.SCALE, true);
        intent.putExtra(CropImage.ASPECT_X, 1);
        intent.putExtra(CropImage.ASPECT_Y, 1);

        String imageFilePath = intent.getStringExtra(CropImage.IMAGE_PATH);

        if (imageFilePath != null) {

            documentName = mFileTemp.getPath().substring(mFileTemp.getPath().lastIndexOf("/"));

            Log.e("bitmap ::", ""+convertedString);

            mDialog.dismiss();
            btnUploadDocument.setVisibility(View.GONE);
            tvDocName.setVisibility(View.VISIBLE);
            tvDocName.setText(""+documentName);
        }
    }

    /**
     * Same as startCropImage, but it first converts the temp file through
     * ConvertBitmapToString.upload into convertedString and labels the document "Document 1".
     */
    private void startCropImageForCamera() {

        Intent intent = new Intent(mActivity, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
        intent.putExtra(CropImage.SCALE, true);

        intent.putExtra(CropImage.ASPECT_X, 1);
        intent.putExtra(CropImage.ASPECT_Y, 1);

        String imageFilePath = intent.getStringExtra(CropImage.IMAGE_PATH);

        if (imageFilePath != null) {

            convertedString = ConvertBitmapToString.upload(mFileTemp.getPath());

            Log.e("bitmap ::", ""+convertedString);

            mDialog.dismiss();
            btnUploadDocument.setVisibility(View.GONE);
            tvDocName.setVisibility(View.VISIBLE);
            tvDocName.setText("Document 1");
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the caller must close both streams.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
    }


    /**
     * Works from fileUri set by captureImage. For a path ".../IMG_x.jpg", filePath1 becomes ".jpg"
     * and documentName becomes "/IMG_x.jpg". Any exception is printed and swallowed.
     */
    private void previewCaptureImage() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inSampleSize = 16;

            filePath1 = fileUri.getPath().substring(fileUri.getPath().lastIndexOf("."));
            documentName = fileUri.getPath().substring(fileUri.getPath().lastIndexOf("/"));

            bitmap =
                    BitmapFactory.decodeStream(mActivity.getContentResolver().openInputStream(fileUri));

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes the decoded bitmap as JPEG at quality 100 into byteArray.
            bitmap.compress( Bitmap.CompressFormat.JPEG, 100, baos );
            byteArray = baos.toByteArray();

            Log.e("bitmap :: ", ""+bitmap);

            startCropImageForCamera();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Base64.DEFAULT breaks the output into lines. The encoded text is stored as the singleton's
     * doc name, and the dialog and label are updated.
     */
    private String encodeImage(Bitmap bm) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        encImage = Base64.encodeToString(b, Base64.DEFAULT);

        Log.e("bitmap ::", ""+encImage);

        mDialog.dismiss();
        btnUploadDocument.setVisibility(View.GONE);
        tvDocName.setVisibility(View.VISIBLE);
        tvDocName.setText("Document 1");

        addClaimSingleton.setDoc_name(encImage);

        return encImage;
    }

    /*
     * returning image / video
     */
    private File getOutputMediaFile(int type) {

        File mediaFile = null;
        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                    + IMAGE_DIRECTORY_NAME + " directory");
        } else {

            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date());

            if (type == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "IMG_" + timeStamp + ".jpg");
                Log.e("mediaFile", ""+mediaFile);
            }
        }
        return mediaFile;
    }

    /**
     * Checks item, amount, receipt number, description and then the document; only the first
     * failure is shown.
     */
    private boolean checkValidation() {
        if(TextUtils.isEmpty(etClaimItem.getText().toString())){
            mActivity.showToast(getResources().getString(R.string.claim_item_blank));
        } else if(TextUtils.isEmpty(etAmount.getText().toString())){
            mActivity.showToast(getResources().getString(R.string.claim_amount_blank));
        } else if(TextUtils.isEmpty(etReceiptNumber.getText().toString())){
            mActivity.showToast(getResources().getString(R.string.claim_receipt_number_blank));
        } else if(TextUtils.isEmpty(etDescription.getText().toString())){
            mActivity.showToast(getResources().getString(R.string.claim_description_blank));
        } else if(!documentUpload){
            mActivity.showToast(getResources().getString(R.string.please_upload_document));
        } else {
            return true;
        }

        return false;
    }

    private void getDocument() {
        captureImageFromCamera();
    }

    /**
     * With no EXTRA_OUTPUT, the camera returns only a small thumbnail bitmap in the "data" extra,
     * which onActivityResult reads.
     */
    private void captureImageFromCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // Runs before the photo is stored, so its "/temp.jpg" label is overwritten when
                // storeImageInInternalMemory succeeds.
                startCropImage();

                Bitmap photo = (Bitmap) data.getExtras().get("data");

                String file_path = Environment.getExternalStorageDirectory() +
                        "/smartcrm2HRM";
                File dir = new File(file_path);
                // If the smartcrm2HRM folder can't be created, the photo is not stored and
                // documentUpload stays false.
                if(!dir.exists()) {
                    if(dir.mkdirs()) {
                        storeImageInInternalMemory(photo);
                    }
                    else {
                        Toast.makeText(mActivity, dir + " can't be created.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    storeImageInInternalMemory(photo);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(mActivity, "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == SELECT_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // A document URI carries an id such as "image:42"; the part after the colon is
                // looked up as the MediaStore _ID. Other URIs are queried directly for their DATA
                // column.
                final boolean isDocument = DocumentsContract.isDocumentUri(mActivity, data.getData());
                final String[] split = isDocument ? DocumentsContract.getDocumentId(data.getData()).split(":") : null;
                final String fileName = isDocument ? split[1] : null;
                String[] proj = {MediaStore.Images.Media.DATA};
                String selection = MediaStore.Images.Media._ID + "=?";

                Cursor cursor = isDocument ? mActivity.getContentResolver().
                        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, selection, new String[]{fileName}, null)
                        : mActivity.getContentResolver().query(data.getData(), proj, null, null, null);
                int column_index = cursor.getColumnIndex(proj[0]);
                String filePath = null;
                // When the query returns no row, nothing is attached and the dialog stays open.
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);


                    BitmapFactory.decodeFile(filePath);

                    documentUpload = true;
                    btnUploadDocument.setVisibility(View.GONE);
                    tvDocName.setVisibility(View.VISIBLE);

                    filePath1 = filePath;
                    // Keeps the leading slash, e.g. "/DCIM/Camera/a.jpg" gives "/a.jpg".
                    filename = filePath.substring(filePath.lastIndexOf("/"));
                    addClaimSingleton.setDoc_name(filename);
                    tvDocName.setText(filename);
                    mDialog.dismiss();
                }
                cursor.close();
            }
        }
    }

    /**
     * Falls back to the URI's own path when the resolver returns no cursor; otherwise it reads
     * DATA from the first row.
     */
    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = mActivity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) { // No content provider row; use the URI path
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String result = cursor.getString(idx);
            cursor.close();
            return result;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the smartcrm2HRM folder on external storage.
     * The millisecond timestamp in the name keeps each capture separate.
     */
    private void storeImageInInternalMemory(Bitmap bitmap){

        FileOutputStream fos = null;
        try {
            filename = "hrmdocument"+System.currentTimeMillis() + ".jpg";
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


            File imagesFolder = new File(Environment.getExternalStorageDirectory()
                    + "/smartcrm2HRM" + File.separator + filename);
            // If the file already exists, nothing happens here; FileOutputStream then truncates
            // and overwrites it.
            imagesFolder.createNewFile(); // if file already exists will do nothing
            fos = new FileOutputStream(imagesFolder);
            fos.write(bytes.toByteArray());


            Toast.makeText(mActivity, imagesFolder.getAbsolutePath(), Toast.LENGTH_LONG).show();
            btnUploadDocument.setVisibility(View.GONE);
            tvDocName.setVisibility(View.VISIBLE);
            tvDocName.setText(filename);

            addClaimSingleton.setDoc_name(filename);

            File imgFile = new  File(imagesFolder.getAbsolutePath());

            // documentUpload and filePath1 are set only once the file is confirmed on disk, so
            // validation cannot pass after a failed write.
            if(imgFile.exists()){
                BitmapFactory.decodeFile(imagesFolder.getAbsolutePath());
                documentUpload = true;
                mDialog.dismiss();

                filePath1 = imagesFolder.getAbsolutePath();
            }

        } catch (Exception e) {
            Log.e("saveToInternalStorage()", e.getMessage());
            e.printStackTrace();
        } finally{
            try{
                fos.close();
            }catch(Exception e){ e.printStackTrace(); }
        }
    }
}
