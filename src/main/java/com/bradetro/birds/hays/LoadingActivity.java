/*
 * Shows a splash screen with the launcher icon, then hands over to MainActivity. On API 23 and
 * above it first checks five storage, Wi-Fi and location permissions and asks for them under
 * request code 100 if any is missing; on older releases it goes straight on. The permission
 * callback starts MainActivity whatever the user chose, so asking only delays the switch.
 * startMainActivity finishes this activity, so back navigation from the main screen does not come
 * back here.
 */
package com.bradetro.birds.hays;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradetro.birds.hays.util.PermissionUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends AppCompatActivity {

    LinearLayout bottomLayout;
    private List<String> permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        bottomLayout = findViewById(R.id.app_bottom);
        ImageView img =  findViewById(R.id.iv_icon);
        Glide.with(this).load(R.mipmap.ic_launcher_round).centerCrop().into(img);

        // Runtime permissions exist only from Marshmallow (API 23); older releases grant manifest
        // permissions at install time, so there is nothing to ask for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions();
        } else {
            startMainActivity();
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing here removes the splash screen from the back stack once MainActivity is
        // started.
        finish();
    }

    private void requestPermissions() {
        // The list is rebuilt on every call and is also kept in the field, in the same order that
        // the request array gets below.
        permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        permissions.add(  Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        //如果有权限就进入
        if (PermissionUtil.hasPermissions(this, permissions)) {
            startMainActivity();
        } else {
            // ActivityCompat.requestPermissions takes a String[], so the list is copied element by
            // element; the code 100 must match the check in onRequestPermissionsResult.
            String[] permissionArray = new String[permissions.size()];
            for (int i = 0; i < permissionArray.length; i++) {
                permissionArray[i] = permissions.get(i);
            }
            ActivityCompat.requestPermissions(this, permissionArray, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Only grantResults[0] is checked, which is READ_EXTERNAL_STORAGE given the list
            // order, and both branches start MainActivity. A denial, or a cancelled dialog that
            // returns an empty array, therefore still proceeds.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startMainActivity();
            } else { startMainActivity(); }
        }
    }

}
