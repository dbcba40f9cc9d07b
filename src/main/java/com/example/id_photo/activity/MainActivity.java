/*
 * Switches one container, R.id.main_fragment, between fragments from two fragment APIs, and
 * colours the tab bar to match. showPage opens one transaction on each manager, so the old
 * fragment of the other API is removed in the same step the new one is added, and the container
 * never holds fragments of both. currentPage makes a tap on the tab that is already open do
 * nothing. The permission helpers check and request the entries of PERMISSIONS, which depend on
 * the Android version.
 */
package com.example.id_photo.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.example.id_photo.Enum.Page;
import com.example.id_photo.Fragment.MineFragment;
import com.example.id_photo.Fragment.OrderFragment;
import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;
import com.example.id_photo.ad.code.ExitDialog;

/**
 * Home: the three tabs PhotoFragment and OrderFragment (android.app.Fragment, getFragmentManager)
 * and MineFragment (androidx, getSupportFragmentManager) share one container; a tab shows its
 * fragment and takes the other manager's fragment out. Back asks through ExitDialog.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /** Camera and storage: from Android 13 on WRITE_EXTERNAL_STORAGE can't be granted, the album is READ_MEDIA_IMAGES. */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Passed with PERMISSIONS to requestPermissions; the answer comes back under this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Parsed once; showPage gives the selected tab this blue and the other two TAB_NORMAL grey.
     */
    private static final int TAB_SELECTED = Color.parseColor("#2A82E4");
    private static final int TAB_NORMAL = Color.parseColor("#999999");

    private TextView photoTab;
    private TextView orderTab;
    private TextView mineTab;
    /**
     * Null until the first showPage, so the call from initView always goes through.
     */
    private Page currentPage;
    private ExitDialog exitDialog;

    @Override
    protected int getLayOut() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        photoTab = findViewById(R.id.main_tab_photo);
        orderTab = findViewById(R.id.main_tab_order);
        mineTab = findViewById(R.id.main_tab_mine);
        photoTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        showPage(Page.PAGE_LEFT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_photo:
                showPage(Page.PAGE_LEFT);
                break;
            case R.id.main_tab_order:
                showPage(Page.PAGE_MIDDLE);
                break;
            case R.id.main_tab_mine:
                showPage(Page.PAGE_RIGHT);
                break;
        }
    }

    /**
     * A new fragment each time, so a tab shows fresh data (orders, login, ad-free time) when opened.
     */
    private void showPage(Page page) {
        // A repeat tap returns before any transaction, so the open fragment is not recreated.
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        androidx.fragment.app.FragmentTransaction supportTransaction = getSupportFragmentManager().beginTransaction();
        if (page == Page.PAGE_RIGHT) {
            // Each manager only knows its own fragments, so an android.app fragment left in the
            // container has to be removed explicitly before the androidx replace.
            android.app.Fragment fragment = getFragmentManager().findFragmentById(R.id.main_fragment);
            if (fragment != null) {
                transaction.remove(fragment);
            }
            supportTransaction.replace(R.id.main_fragment, new MineFragment());
        } else {
            androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
            if (fragment != null) {
                supportTransaction.remove(fragment);
            }
            // Left and middle both use the framework manager; any tab other than the left one
            // opens OrderFragment.
            transaction.replace(R.id.main_fragment, page == Page.PAGE_LEFT ? new PhotoFragment() : new OrderFragment());
        }
        // Both transactions are committed on every switch, even when one of them holds no
        // operation.
        transaction.commit();
        supportTransaction.commit();
        photoTab.setTextColor(page == Page.PAGE_LEFT ? TAB_SELECTED : TAB_NORMAL);
        orderTab.setTextColor(page == Page.PAGE_MIDDLE ? TAB_SELECTED : TAB_NORMAL);
        mineTab.setTextColor(page == Page.PAGE_RIGHT ? TAB_SELECTED : TAB_NORMAL);
    }

    /**
     * Camera and storage, which taking and saving photos need.
     */
    public boolean checkPermissionAllGranted() {
        // Returns false at the first permission that is not granted; true only when every entry is
        // granted.
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission() {
        requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        // The dialog is built once and reused; a back press only shows it and never finishes the
        // screen here.
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this);
        }
        exitDialog.showAd();
    }
}
