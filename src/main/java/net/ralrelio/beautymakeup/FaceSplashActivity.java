/*
 * Shows a splash layout for four seconds, then replaces itself with FaceLaunchActivity. The delay
 * is a Runnable posted on a Handler, and it is removed on back press or destroy so that the launch
 * does not run after the splash has gone. checkPermission can ask for both storage permissions
 * under MY_PERMISSION_REQUEST_STORAGE. onRequestPermissionsResult restarts the delay when both are
 * granted and closes the splash otherwise.
 */
package net.ralrelio.beautymakeup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

public class FaceSplashActivity extends AppCompatActivity {
    /**
     * Created while the activity is constructed on the main thread, so posted work runs on the UI
     * thread.
     */
    Handler handler = new Handler();

    public static final int MY_PERMISSION_REQUEST_STORAGE =201;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // finish removes the splash from the back stack, so pressing back on the next screen
            // does not return here.
            Intent intent = new Intent(FaceSplashActivity.this, FaceLaunchActivity.class);
            startActivity(intent);
            finish();
        }
    };

 @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
             WindowManager.LayoutParams.FLAG_FULLSCREEN);


     ActionBar ab = getSupportActionBar();
     ab.hide();
        setContentView(R.layout.activity_splash);
        callHandler();
    }

    /**
     * Posts the launch 4000 ms later. Each call posts one more launch.
     */
    public void callHandler(){
        handler.postDelayed(runnable,4000);
    }

    @SuppressLint("InlinedApi")
    boolean checkPermission(){
        boolean writepermission;
        boolean readpermission;
        boolean result = false;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
          writepermission = true;
        }
        else{
            writepermission = false;
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
           readpermission = true;
        }
        else{
           readpermission = false;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if(writepermission || readpermission){
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSION_REQUEST_STORAGE);
            }
            else{
                result = true;
            }

        }
        else{
            result = true;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_STORAGE : {

                // Both entries must be granted. Indices 0 and 1 follow the write-then-read order
                // used in checkPermission.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED &&grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                   // Starts the four-second delay again, now that storage access is confirmed.
                   callHandler();


                } else {
                    // Permission denied: close the screen

                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    // Closing the splash here means the launch screen is never opened without both
                    // permissions.
                    finish();

                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A splash turned during the delay is created again and posts its own launch, so this
        // instance's pending launch is removed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try{
            // Removes the pending launch before finishing, so pressing back exits instead of
            // opening the launch screen later.
            handler.removeCallbacks(runnable);
        }
        catch (Exception e){}
        finish();
    }
}
