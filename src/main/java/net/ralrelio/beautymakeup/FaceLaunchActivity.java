/*
 * Home screen that lets the user pick a photo from the gallery or take one with the camera, checks
 * it, and opens FaceTuneEditor with its file path. Each tap first goes through requestPermission.
 * When a permission is missing, the system asks the user, and onRequestPermissionsResult resumes
 * the same action using the request code (10, 20 or 30) and the from field that the tap set.
 * Gallery and camera results arrive in onActivityResult, which turns each into a file path and
 * passes it to verifyImagePath. A privacy icon opens a menu with policy, rating and sharing
 * entries, and onDestroy empties the FaceUtils temporary folders together with their media store
 * entries.
 */
package net.ralrelio.beautymakeup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FaceLaunchActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and used by showDialog as the dialog's owner.
     */
    Context context;

    /**
     * SDK level, read again in DeleteRecursive and passed on to FaceScanFile.refreshGallery.
     */
    public int currentapiVersion;

    /**
     * Write comes first and read second; chooseImage checks only index 0 but requests both.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    ImageView ivprivacy;
    ProgressDialog dialog;

    private int width;

    private ImageView layoutGallery, layoutCamera;

    /**
     * Request code used by chooseImage. The switch in onRequestPermissionsResult has cases only
     * for 10, 20 and 30.
     */
    private final static int PERMISSIONS_WRITE_EXTERNAL_STORAGE = 100;
    /**
     * The last chosen image: a content Uri string for gallery picks, or a file path for camera
     * shots. ErrorRunnable treats null as meaning nothing was chosen.
     */
    private String selectedImagePath;

    private String filePath;

    /**
     * Double-tap guard for the camera button. It is set true on a tap and cleared by
     * ClickResetRunnable one second later.
     */
    private Boolean isClicked = false;

    /**
     * Request code for the gallery pick; onActivityResult matches it to take the gallery branch.
     */
    public static final int RESULT_FROM_GALLERY = 1;
    private int chooserType;

    private static int RESULT_LOAD_IMAGE = -1;

    /**
     * Request code for camera capture. It differs from RESULT_FROM_GALLERY, so onActivityResult
     * can tell the two results apart.
     */
    private int CAMERA_PIC_REQUEST = 15;

    /**
     * Display size in pixels, read in onCreate; screenHeight is passed to
     * FaceBitmapController.getCorrectlyOrientedImage.
     */
    int screenWidth, screenHeight;

    ImageView myimg;

    /**
     * Set in takeCameraPic just before the camera starts. The camera result has no data of its own
     * here, so the photo's path is read back from this field, which the saved state keeps if the
     * screen is made again meanwhile.
     */
    Uri outputFileUri = null;

    /**
     * Holds "camera" or "gallery", set by the last tap. For request 20, onRequestPermissionsResult
     * reads it to resume the same action once storage access is granted.
     */
    String intrestialid, from = "";

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // If the screen is made again while the camera app is open, restore the photo's target Uri
        // so the camera result can still be located.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
        }
        setContentView(R.layout.main_activity);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        ActionBar ab = getSupportActionBar();
        ab.hide();


        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        myimg = (ImageView) findViewById(R.id.imagemyimg);
        ivprivacy = (ImageView) findViewById(R.id.ivprivacy);
        context = this;
        currentapiVersion = Build.VERSION.SDK_INT;
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        int height = display.getHeight();
        height = height / 3;
        layoutCamera = (ImageView) findViewById(R.id.img_camera);
        layoutGallery = (ImageView) findViewById(R.id.img_gallery);


        // Each image button gets its own listener class; all of them check permissions before
        // acting.
        layoutCamera.setOnClickListener(new CameraClick());
        layoutGallery.setOnClickListener(new GalleryClick());
        myimg.setOnClickListener(new ImgClick());




        ivprivacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The popup is anchored to the privacy icon, and each menu item starts a different
                // screen or app.
                PopupMenu popup = new PopupMenu(FaceLaunchActivity.this, ivprivacy);
                popup.getMenuInflater()
                        .inflate(R.menu.privacy, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {


                        if (item.getItemId() == R.id.privacy) {

                            Intent i = new Intent(FaceLaunchActivity.this, FacePrivacyPolicyActivity.class);
                            startActivity(i);
                        } else if (item.getItemId() == R.id.rateus) {

                            try {
                                // A market: Uri is handled by an installed store app. If none is
                                // present, startActivity throws and the catch shows the toast
                                // instead.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Playstore is Not Installed...!", 2).show();
                            }

                        } else if (item.getItemId() == R.id.tellfriend) {


                            Intent sharingIntent = new Intent();
                            sharingIntent.setAction(android.content.Intent.ACTION_SEND);
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Take a look at:");
                            // The shared text is the tellafriend string with the package name
                            // appended at the end.
                            String sAux = getResources().getString(R.string.tellafriend) + getPackageName();
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                            sharingIntent.setType("text/plain");
                            startActivity(Intent.createChooser(sharingIntent, "Share using"));


                        }


                        // Returning true marks the click as handled for every item, including ones
                        // not matched above.
                        return true;
                    }
                });

                popup.show();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    class CameraClick implements OnClickListener {

        @Override
        public void onClick(View view) {

            RESULT_LOAD_IMAGE = 2;
            if (!isClicked) {
                isClicked = true;
                // Ignore repeated taps for one second
                view.postDelayed(new ClickResetRunnable(), 1000);
                // from is set before the permission check, so a permission answer that arrives
                // later can resume the camera path.
                from = "camera";
                // Camera permission is checked first. If it is missing, request 10 ends this tap,
                // and onRequestPermissionsResult goes on to the storage check. A missing storage
                // permission becomes request 20, which resumes the camera because from is
                // "camera".
                if (requestPermission(1, Manifest.permission.CAMERA)) {
                    if (requestPermission(2, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        takeCameraPic();
                    }

                }
            }
        }


    }

    /**
     * Posted by CameraClick one second after a tap, so the camera button accepts taps again.
     */
    class ClickResetRunnable implements Runnable {

        @Override
        public void run() {
            isClicked = false;

        }

    }






    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {




        // The back key is passed on to the default handling unchanged.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {


        }
        return super.onKeyDown(keyCode, event);
    }






    /**
     * Starts the camera app and asks it to write the photo to a new JPEG file in the external
     * storage root, named after the current time in milliseconds. The result returns under
     * CAMERA_PIC_REQUEST.
     */
    private void takeCameraPic() {
        Intent intnt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        // When EXTRA_OUTPUT is given, the result intent carries no path, so the target is kept in
        // outputFileUri for onActivityResult.
        outputFileUri = Uri.fromFile(
                new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()) + ".jpg"));
        intnt.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);


        startActivityForResult(intnt, CAMERA_PIC_REQUEST);
    }






    /**
     * Opens FaceGallery_GridActivity. If read access is missing, request 30 is sent instead, and
     * onRequestPermissionsResult opens the grid once the user grants it.
     */
    class ImgClick implements OnClickListener {

        @Override
        public void onClick(View arg0) {

            if(requestPermission(3, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                startActivity(new Intent(getApplicationContext(), FaceGallery_GridActivity.class));
            }


        }

    }

    /**
     * Opens the system image picker. If read access is missing, request 20 is sent, and the pick
     * resumes there because from is "gallery".
     */
    class GalleryClick implements OnClickListener {

        @Override
        public void onClick(View arg0) {

            from = "gallery";
            if(requestPermission(2, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                RESULT_LOAD_IMAGE = RESULT_FROM_GALLERY;
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Gallery branch: it runs only for a successful pick that returned data.
        if (requestCode == RESULT_FROM_GALLERY && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            // The content Uri is queried for the media store DATA column to get a file system
            // path. verifyImagePath needs that path because it opens the file with
            // FileInputStream.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

            String picturePath = cursor.getString(columnIndex);

            cursor.close();

            try {
                Bitmap myBitmap;
                myBitmap = FaceBitmapController.getCorrectlyOrientedImage(
                        getApplicationContext(), selectedImage, screenHeight);
                myBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // selectedImagePath keeps the Uri string, while the plain path is what gets checked
            // and passed to the editor.
            selectedImagePath = selectedImage.toString();


            verifyImagePath(picturePath);

        }

        // Camera branch. The switch repeats the RESULT_OK test already made by the if.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_PIC_REQUEST) {
                switch (resultCode) {

                    case Activity.RESULT_OK:
                        if (outputFileUri != null) {

                            // For a file: Uri, getPath returns the plain file system path that the
                            // camera wrote to.
                            selectedImagePath = outputFileUri.getPath();
                            verifyImagePath(selectedImagePath);
                            // The new photo is scanned into the media store only if the camera
                            // actually wrote the file; any error is ignored.
                            try {
                                if (new File(outputFileUri.getPath()).exists()) {
                                    MediaScannerConnection.scanFile(this, new String[]{outputFileUri.getPath()}, null,
                                            new ScanCompletedListener());
                                }
                            } catch (Exception e) {
                            }

                        }
                }

            }
        }
    }

    /**
     * Opens url in a viewer app only when a connected network exists; otherwise a toast is shown.
     * A missing handler app is caught silently.
     */
    private void actionView(String url) {
        if (isConnectedToInternet()) {
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse(url));
                startActivity(viewIntent);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(this, "Please Check Internet Connection..",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the service is
     * absent, the list is null or empty, or an exception is thrown.
     */
    private boolean isConnectedToInternet() {
        boolean value = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            value = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return value;
    }


    /**
     * Completion callback for scanFile; it takes no action.
     */
    private class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    /**
     * Checks run in this order: null path, then the GIF suffix, then readable dimensions. A file
     * whose dimensions cannot be read is dropped without any message.
     */
    private void verifyImagePath(String path) {
        if (path == null) {
            runOnUiThread(new UnsupportedFormatRunnable());
        } else {
            if (dontaccept(path)) {
                runOnUiThread(new GifRejectRunnable());
            } else {
                // On success the editor gets the path in the "imagePath" extra.
                if (verifyImageHeightAndWidth(path)) {

                    Intent i = new Intent(FaceLaunchActivity.this, FaceTuneEditor.class);
                    i.putExtra("imagePath", path);
                    startActivity(i);

                }
            }
        }
    }

    /**
     * Matches only an all-lower or all-upper suffix. For example, "a.gif" and "a.GIF" return true,
     * while "a.Gif" returns false.
     */
    public boolean dontaccept(String source1) {
        if ((source1.endsWith(".GIF")) ||
                (source1.endsWith(".gif"))) {
            return true;
        } else {
            return false;
        }
    }

    private boolean verifyImageHeightAndWidth(String fileImagePath) {
        boolean useAvailable = true;

        BitmapFactory.Options options = new BitmapFactory.Options();

        // With inJustDecodeBounds set, only the header is read, which fills outWidth and outHeight
        // without allocating pixels.
        options.inJustDecodeBounds = true;
        try {
            // A missing file throws FileNotFoundException, an IOException, and the catch handles
            // it.
            FileInputStream stream = new FileInputStream(fileImagePath);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A width or height below 1 means the header could not be read as an image: a missing file
        // leaves 0, and a failed decode sets -1.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            useAvailable = false;
        } else {
            useAvailable = true;
        }

        return useAvailable;
    }

    /**
     * Posted by verifyImagePath when dontaccept matches the path.
     */
    class GifRejectRunnable implements Runnable {

        @Override
        public void run() {
            Toast.makeText(FaceLaunchActivity.this, "Image format not supported..",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the double-tap guard, in the same way as ClickResetRunnable.
     */
    class UnusedClickResetRunnable implements Runnable {

        @Override
        public void run() {
            isClicked = false;

        }

    }


    /**
     * Posted by verifyImagePath when the path is null, for example when a gallery item has no DATA
     * value.
     */
    class UnsupportedFormatRunnable implements Runnable {

        @Override
        public void run() {
            Toast.makeText(FaceLaunchActivity.this, "Image format not supported..",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Can be called from any thread. The msg argument is not shown; ErrorRunnable chooses the
     * text.
     */
    public void onError(String msg) {
        runOnUiThread(new ErrorRunnable());
    }


    /**
     * Exceptions are swallowed, including the one thrown when showDialog never created the dialog.
     */
    private void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * The dialog cannot be cancelled by the user and stays until dismissDialog is called.
     */
    private void showDialog() {
        dialog = new ProgressDialog(context);
        dialog.setTitle("Downloading file");
        dialog.setMessage("please wait.");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Closes the progress dialog first. The message then depends on whether any image has been
     * chosen yet.
     */
    class ErrorRunnable implements Runnable {

        @Override
        public void run() {
            dismissDialog();
            if (selectedImagePath == null) {
                Toast.makeText(FaceLaunchActivity.this, "Please select the image", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(FaceLaunchActivity.this, "Image not supported", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * On API level M and above, asks for both storage permissions when write access is missing.
     * The answer arrives under request code 100.
     */
    private void chooseImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermission(PERMISSIONS_STORAGE[0])) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, PERMISSIONS_WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Runtime checks apply only above API level 22; at lower levels permissions are granted at
     * install, so the method returns true.
     */
    private boolean hasPermission(String permission) {
        if (isAboveLollipop()) {
            return (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    private boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Resumes whichever action paused for a permission. Only the first result is read, because
     * each request asks for a single permission.
     */
    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Camera was granted, but storage read access may still be missing, and that can start
            // request 20.
            case 10:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (requestPermission(2, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        takeCameraPic();
                    }
                } else {

                    Toast.makeText(this, "camera permission is mandatory in order to use this feature...!", Toast.LENGTH_LONG).show();

                }

                return;


            // Storage was granted for either the gallery or the camera path, chosen by from.
            case 20:


                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (from.equals("gallery")) {
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, RESULT_FROM_GALLERY);

                    } else if (from.equals("camera")) {
                        takeCameraPic();
                    }

                } else {
                    Toast.makeText(this, "Storage permission is mandatory in order to use this feature...!", Toast.LENGTH_LONG).show();
                }
                break;

            // Storage was granted for the gallery grid tap.
            case 30:


                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    startActivity(new Intent(getApplicationContext(), FaceGallery_GridActivity.class));

                } else {

                    Toast.makeText(this, "Storage permission is mandatory in order to use this feature...!", Toast.LENGTH_LONG).show();


                }

                break;
        }
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target Uri so it survives the screen being made again while the camera
        // app is open.
        outState.putParcelable("outputFileUri", outputFileUri);
    }

    /**
     * TEMP_FOLDER_NAME and BICHOOSER_FOLDER are both emptied recursively. Errors are ignored so
     * that destroy always completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            File combineRemoveimg = new File(FaceUtils.TEMP_FOLDER_NAME);
            if (combineRemoveimg.exists()) {
                DeleteRecursive(combineRemoveimg);
            }
            File temp = new File(FaceUtils.BICHOOSER_FOLDER);
            if (temp.exists()) {
                DeleteRecursive(temp);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Deletion is depth first, because File.delete cannot remove a directory that still has
     * entries.
     */
    void DeleteRecursive(File fileOrDirectory) {
        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
                // After a child is deleted from disk, its media store row is also removed so the
                // gallery no longer lists it.
                deleteFromGallery(child.getPath());
            }
        }
        fileOrDirectory.delete();

    }

    private void deleteFromGallery(String path) {
        // The ? placeholder binds the path as an argument instead of splicing it into the SQL
        // text.
        String where = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = { path };
        ContentResolver contentResolver = getContentResolver();
        Uri filesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Look up the media store entry for this path
        String[] projection = { MediaStore.Images.Media._ID };
        Cursor c = contentResolver.query ( filesUri, projection, where, selectionArgs, null );
        if ( c.moveToFirst() )
        {
            // We found the ID. Deleting the item via the content provider will also remove the file
            long id = c.getLong( c.getColumnIndexOrThrow ( MediaStore.Images.Media._ID ) );
            Uri deleteUri = ContentUris.withAppendedId( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id );
            contentResolver.delete( deleteUri, null, null );
        }
        else
        {
            // File not found in media store DB
            final File imageFiles = new File(path);
            imageFiles.delete();
            new FaceScanFile().refreshGallery(this, path, currentapiVersion);
        }
        c.close();

    }

    /**
     * Returns true only if the permission is already granted. Otherwise it asks for it under code
     * 10, 20 or 30, chosen by camreq, and returns false so the caller stops; other camreq values
     * ask nothing. For example, camreq 2 with read access missing sends request 20 and returns
     * false.
     */
    public boolean requestPermission(int camreq, String permission) {
        boolean granted = false;

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (camreq == 1) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
            } else if (camreq == 2) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 20);
            } else if (camreq == 3) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 30);
            }
        } else {
            granted = true;
        }
        return granted;
    }
}
