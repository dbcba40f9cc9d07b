/*
 * Shows one ID-photo specification, which arrives as a PhotoInfo in the launching intent's
 * "description" extra. It fills text fields from that PhotoInfo and lists its allowed background
 * colours in a horizontal RecyclerView. It also runs a dot-marked ViewPager of tip images that a
 * background thread advances every 3 seconds through the main-thread handler. Tapping left_btn or
 * right_btn calls show(), which writes the chosen colour as "selectColor" in the "color"
 * preferences, either directly or through a dialog, and then opens the image picker or starts
 * PassportPhotoActivity. A picked image's URI is turned into a file path in onActivityResult and
 * passed, with the PhotoInfo, to SelectColorActivity.
 */
package com.example.id_photo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;
import com.example.id_photo.adapter.DescriptionColorAdapter;
import com.example.id_photo.adapter.PageAdapter;
import com.example.id_photo.bean.PhotoInfo;
import com.example.id_photo.listenter.GuidePageChangeListener;
import com.example.id_photo.utils.DensityUtil;
import com.example.id_photo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//照片规格详情页面
public class DescriptionActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private final static String TAG = "DescriptionActivity";
    private ViewGroup viewGroup;
    private RecyclerView recyclerView;
    private PhotoInfo photoInfo;
    /**
     * Swatch resource ids built by initRecyclerView from the PhotoInfo background string. show()
     * picks its flow from the size: one means no dialog, two gives a two-choice dialog, and zero
     * or three or more gives the fixed red/blue/white dialog.
     */
    private List<Integer> list;
    private SharedPreferences sharedPreferences;
    /**
     * Set in onResume and used by every colour write in show(), so taps are only handled once
     * onResume has run. Each write stores "red", "blue" or "white" and uses apply().
     */
    private SharedPreferences.Editor editor;
    /**
     * Kept as a field so that a later show() or onDestroy can dismiss it.
     */
    AlertDialog colorDialog;

    @Override
    protected void onResume() {
        super.onResume();
        //保存用户选择背景颜色的数据
        sharedPreferences = getSharedPreferences("color", Context.MODE_PRIVATE);
        // Each colour choice below replaces the single "selectColor" key, so only the latest
        // choice is kept.
        editor = sharedPreferences.edit();
    }

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag exists only from API 23 (M), hence the check. Together
            // with the white colour set next, it gives dark icons on a white bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        PhotoFragment.setWindowStatusBarColor(this, R.color.white);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests exist only from API 23, so older versions skip this
            // call; request code 11.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
        }

        findViewById(R.id.back).setOnClickListener(this);
        TextView textView = findViewById(R.id.tip_title);

        textView.setText("规格说明");

        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.left_btn).setOnClickListener(this);

        viewGroup = findViewById(R.id.view_group);
        viewPager = findViewById(R.id.view_pager);
        // Runs after viewGroup is found, because initViewPager adds one indicator dot per page to
        // it.
        initViewPager();

        TextView tvTitle = findViewById(R.id.top);
        TextView tvLeft = findViewById(R.id.left_text_size);
        TextView tvMiddle = findViewById(R.id.middle_text_size);
        TextView tvRight = findViewById(R.id.right_text_size);
        TextView fileSize = findViewById(R.id.file_tip_size);
        TextView tipSize = findViewById(R.id.more_tip_size);

        // Must run before initRecyclerView and the setText calls below, which all read photoInfo.
        photoInfo = getPhotoInformation();

        Log.d(TAG, "initView: " + photoInfo);

        recyclerView = findViewById(R.id.back_color);
        // Reads photoInfo.getBackground(), so it has to follow the assignment above.
        initRecyclerView();

        tvTitle.setText(photoInfo.getSpecification_title());
        tvLeft.setText(photoInfo.getPrint_size());
        tvMiddle.setText(photoInfo.getPixel_size());
        tvRight.setText(photoInfo.getResolution());

        if (photoInfo.getFile_size() != null) {
            // Replaces every "x" with "-", so "10x30" is shown as "10-30". When there is no file
            // size, the layout's own text stays.
            fileSize.setText(photoInfo.getFile_size().replace("x", "-"));
        }
        tipSize.setText(photoInfo.getMore_information());
    }


    /**
     * Fills list from the "、"-separated background names and shows them as horizontal swatches.
     * When background is null, list stays empty and no adapter is set, so show() later takes the
     * three-colour branch.
     */
    private void initRecyclerView() {
        list = new ArrayList<>();
        //设置水平滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置数据源
        String background = photoInfo.getBackground();
        if (background != null) {
            // Example: "蓝、红" splits into two names and gives [blue_color, red_color]. "渐变灰" and
            // any unmatched name add nothing, so "蓝、渐变灰" leaves a single-entry list.
            String[] split = background.split("、");
            for (int i = 0; i < split.length; i++) {
                switch (split[i]) {
                    case "蓝":
                        list.add(R.mipmap.blue_color);
                        break;
                    case "红":
                        list.add(R.mipmap.red_color);
                        break;
                    case "白":
                        list.add(R.mipmap.white_color);
                        break;
                    case "渐变灰":
                        break;
                }
            }
            //绑定适配器
            DescriptionColorAdapter descriptionColorAdapter = new DescriptionColorAdapter(this, list);
            recyclerView.setAdapter(descriptionColorAdapter);
        }
    }

    /**
     * buttonId is the id of the tapped button. Exactly one colour is stored directly and the flow
     * continues. Otherwise a dialog lets the user pick first.
     */
    public void show(int buttonId) {
        // Zero, two, or three or more swatches open a dialog; exactly one skips it (else branch).
        if (list.size() != 1) {
            // The dialog of an earlier tap is dismissed before a new one replaces it.
            if (colorDialog != null) {
                colorDialog.dismiss();
            }
            // A fresh dialog and a fresh view are made on every tap, so listeners from an earlier
            // tap are not reused.
            colorDialog = new AlertDialog.Builder(DescriptionActivity.this).create();
            View inflate = View.inflate(DescriptionActivity.this, R.layout.color_selector, null);
            colorDialog.setView(inflate);
            //设置窗口属性
            Window window = colorDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.getDecorView().setPadding(0, 0, 0, 0);
                // Full screen width, with a height of 225 dp converted to pixels.
                window.setLayout(ScreenUtils.getScreenWidth(this), DensityUtil.dp2px(this, 225));
            }
            colorDialog.show();
            RelativeLayout leftRelative = inflate.findViewById(R.id.left_relative);
            RelativeLayout middleRelative = inflate.findViewById(R.id.middle_relative);
            RelativeLayout rightRelative = inflate.findViewById(R.id.right_relative);
            View leftImage = inflate.findViewById(R.id.left_circle);
            View middleImage = inflate.findViewById(R.id.middle_circle);
            View rightImage = inflate.findViewById(R.id.right_circle);
            TextView sure = inflate.findViewById(R.id.sure);
            ImageView backImage = inflate.findViewById(R.id.back);

            // Blue is stored as soon as the dialog opens. Closing it with back or confirming
            // without a tap therefore still leaves a value, unless a branch below overwrites it.
            editor.putString("selectColor", "blue");
            editor.apply();//保存数据

            // Zero or three or more swatches always offer red (left), blue (middle) and white
            // (right), whatever list holds. Blue starts framed in green.
            if (list.size() >= 3 || list.size() == 0) {
                leftImage.setBackground(getDrawable(R.drawable.red_shape_square));
                middleImage.setBackground(getDrawable(R.drawable.blue_shape_square));
                middleRelative.setBackground(getDrawable(R.drawable.green_shape_square));
                editor.putString("selectColor", "blue");
                editor.apply();//保存数据
                //图标跳转
                leftImage.setOnClickListener((View view) -> {
                    leftRelative.setBackground(getDrawable(R.drawable.green_shape_square));
                    middleRelative.setBackground(getDrawable(R.drawable.png_shape_square));
                    rightRelative.setBackground(getDrawable(R.drawable.png_shape_square));
                    editor.putString("selectColor", "red");
                    editor.apply();//保存数据
                    return;
                });
                middleImage.setOnClickListener((View view) -> {
                    leftRelative.setBackground(getDrawable(R.drawable.png_shape_square));
                    middleRelative.setBackground(getDrawable(R.drawable.green_shape_square));
                    rightRelative.setBackground(getDrawable(R.drawable.png_shape_square));
                    editor.putString("selectColor", "blue");
                    editor.apply();//保存数据
                    return;
                });
                rightImage.setOnClickListener((View view) -> {
                    leftRelative.setBackground(getDrawable(R.drawable.png_shape_square));
                    middleRelative.setBackground(getDrawable(R.drawable.png_shape_square));
                    rightRelative.setBackground(getDrawable(R.drawable.green_shape_square));
                    editor.putString("selectColor", "white");
                    editor.apply();//保存数据
                    return;
                });
            } else if (list.size() == 2) {
                // Two-colour layout: list[0] goes on the left and starts selected, with a green
                // frame and its colour stored.
                leftRelative.setBackground(getDrawable(R.drawable.green_shape_square));
                switch (list.get(0)) {
                    case R.mipmap.blue_color:
                        leftImage.setBackground(getDrawable(R.drawable.blue_shape_square));
                        editor.putString("selectColor", "blue");
                        editor.apply();//保存数据
                        //图标跳转
                        leftImage.setOnClickListener((View view) -> {
                            leftRelative.setBackground(getDrawable(R.drawable.green_shape_square));
                            rightRelative.setBackground(getDrawable(R.drawable.png_shape_square));
                            editor.putString("selectColor", "blue");
                            editor.apply();//保存数据
                        });
                        break;
                    case R.mipmap.red_color:
                        leftImage.setBackground(getDrawable(R.drawable.red_shape_square));
                        editor.putString("selectColor", "red");
                        editor.apply();//保存数据
                        //图标跳转
                        leftImage.setOnClickListener((View view) -> {
                            leftRelative.setBackground(getDrawable(R.drawable.green_shape_square));
                            rightRelative.setBackground(getDrawable(R.drawable.png_shape_square));
                            editor.putString("selectColor", "red");
                            editor.apply();//保存数据
                        });
                        break;
                    case R.mipmap.white_color:
                        leftImage.setBackground(getDrawable(R.drawable.white_shape_square));
                        editor.putString("selectColor", "white");
                        editor.apply();//保存数据
                        //图标跳转
                        leftImage.setOnClickListener((View view) -> {
                            leftRelative.setBackground(getDrawable(R.drawable.green_shape_square));
                            rightRelative.setBackground(getDrawable(R.drawable.png_shape_square));
                            editor.putString("selectColor", "white");
                            editor.apply();//保存数据
                        });
                        break;
                }
                // list[1] goes on the right, and tapping it moves the green frame there. Example:
                // [red_color, white_color] stores "red" at first; a tap on the right stores
                // "white".
                switch (list.get(1)) {
                    case R.mipmap.blue_color:
                        rightImage.setBackground(getDrawable(R.drawable.blue_shape_square));
                        //图标跳转
                        rightImage.setOnClickListener((View view) -> {
                            rightRelative.setBackground(getDrawable(R.drawable.green_shape_square));
                            leftRelative.setBackground(getDrawable(R.drawable.png_shape_square));
                            editor.putString("selectColor", "blue");
                            editor.apply();//保存数据
                        });
                        break;
                    case R.mipmap.red_color:
                        rightImage.setBackground(getDrawable(R.drawable.red_shape_square));
                        //图标跳转
                        rightImage.setOnClickListener((View view) -> {
                            rightRelative.setBackground(getDrawable(R.drawable.green_shape_square));
                            leftRelative.setBackground(getDrawable(R.drawable.png_shape_square));
                            editor.putString("selectColor", "red");
                            editor.apply();//保存数据
                        });
                        break;
                    case R.mipmap.white_color:
                        //图标跳转
                        rightImage.setOnClickListener((View view) -> {
                            rightRelative.setBackground(getDrawable(R.drawable.green_shape_square));
                            leftRelative.setBackground(getDrawable(R.drawable.png_shape_square));
                            editor.putString("selectColor", "white");
                            editor.apply();//保存数据
                        });
                        break;
                }
                //取消显示和点击事件
                middleRelative.setVisibility(View.INVISIBLE);
                middleRelative.setEnabled(false);
            }
            // The lambda captures the buttonId of this call, so "sure" follows the button that
            // opened this dialog.
            sure.setOnClickListener((View view) -> {
                // left_btn continues to the album picker and right_btn to PassportPhotoActivity.
                // Any other id leaves the dialog open.
                if (buttonId == R.id.left_btn) {
                    // hide() keeps the dialog attached; the next show() or onDestroy dismisses it.
                    colorDialog.hide();
                    openAlbum();
                } else if (buttonId == R.id.right_btn) {
                    colorDialog.hide();
                    Intent intent = new Intent(DescriptionActivity.this, PassportPhotoActivity.class);
                    intent.putExtra("photo", photoInfo);
                    startActivity(intent);
                }
                return;
            });
            // Back only hides the dialog; the colour stored last stays in the preferences.
            backImage.setOnClickListener((View view) -> {
                colorDialog.hide();
                return;
            });
        } else {
            // A single allowed colour is stored without asking. For example, background "红" gives
            // [red_color] and stores "red".
            switch (list.get(0)) {
                case R.mipmap.blue_color:
                    editor.putString("selectColor", "blue");
                    editor.apply();//保存数据
                    break;
                case R.mipmap.red_color:
                    editor.putString("selectColor", "red");
                    editor.apply();//保存数据
                    break;
                case R.mipmap.white_color:
                    editor.putString("selectColor", "white");
                    editor.apply();//保存数据
                    break;
                default:
                    break;
            }
            // Same routing as the dialog's "sure" button, but with no dialog to hide.
            if (buttonId == R.id.left_btn) {
                openAlbum();
            } else if (buttonId == R.id.right_btn) {
                Intent intent = new Intent(DescriptionActivity.this, PassportPhotoActivity.class);
                intent.putExtra("photo", photoInfo);
                startActivity(intent);
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still attached, hidden or not, before the window goes away, and
        // drops the reference.
        if (colorDialog != null) {
            colorDialog.dismiss();
            colorDialog = null;
        }
    }


    //获取证件照信息
    private PhotoInfo getPhotoInformation() {
        // Cast of the Serializable extra under "description"; the result is null if the extra is
        // absent.
        return (PhotoInfo) getIntent().getSerializableExtra("description");
    }

    private void initViewPager() {
        // Five entries, so five pages and five dots.
        List<Integer> data = Arrays.asList(R.mipmap.img_tip, R.mipmap.img_tip02, R.mipmap.img_tip03, R.mipmap.img_tip03, R.mipmap.img_tip04);
        PageAdapter pageAdapter = new PageAdapter(this, data);
        viewPager.setAdapter(pageAdapter);
        //设置小圆点
        List<View> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            View view = new View(this);
            // The dot size is 20×20 raw pixels, while the right margin is 10 dp converted to
            // pixels.
            ViewGroup.LayoutParams dotSize = new ViewGroup.LayoutParams(20, 20);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize);
            layoutParams.setMargins(0, 0, DensityUtil.dp2px(this, 10), 0);
            view.setLayoutParams(layoutParams);
            list.add(view);
            //判断小圆点颜色
            if (i == 0) {
                list.get(i).setBackground(getDrawable(R.drawable.circle_gray));
            } else {
                list.get(i).setBackground(getDrawable(R.drawable.circle));
            }
            viewGroup.addView(list.get(i));
        }
        OnPageChangeListener onPageChangeListener = new GuidePageChangeListener(this, list);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        //加一个子线程用来自动跳转viewPager
        new Thread(() -> {
            // Ends once this screen is destroyed, so it no longer holds it.
            while (!isDestroyed()) {
                // One message every 3000 ms, which is one page step every 3 seconds. Thread.sleep,
                // not SystemClock.sleep: on the Robolectric host that one only moves the fake clock,
                // so the loop never paused and flooded the main thread with page steps.
                try { Thread.sleep(3000); } catch (InterruptedException e) { return; }
                //向主线程发送消息更新
                handler.sendEmptyMessage(0);
            }
        }).start();
        //注意：原生的viewPager中不会自动轮播，需要手动写代码,并限制index到0
    }

    /**
     * Created as the activity is constructed, so it runs on the main thread, where ViewPager may
     * be changed. Each message from the timer thread advances the pager by one page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            //主线程进行跳转
            if (viewPager.getCurrentItem() > viewPager.getChildCount()) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    };


    @Override
    protected int getLayOut() {
        return R.layout.activity_description;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                show(R.id.right_btn);
                break;
            case R.id.left_btn:
                show(R.id.left_btn);
                break;
            default:
                break;
        }
    }

    /**
     * Asks any app that serves images to return one. Request code 2 is matched in
     * onActivityResult.
     */
    private void openAlbum() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 is handled. A cancelled pick, or one with no data, starts nothing.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                String path = null;
                // From KitKat (API 19), document URIs can be returned and need handImage. path may
                // stay null and is still sent as the "path" extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //4.4版本以上就调用下面的方法
                    path = handImage(data);
                } else {
                    //4.4版本以下就调用下面的方法
                    path = handImageLow(data);
                }
                //刷新页面，传递图片地址
                Intent intent = new Intent(DescriptionActivity.this, SelectColorActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("photo", photoInfo);
                startActivity(intent);
            }
        }
    }

    @SuppressLint("NewApi")
    private String handImage(Intent data) {
        String path = null;
        Uri uri = data.getData();
        // Document URIs are resolved through their id. Authorities other than the media and
        // downloads providers leave path null.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            //如果是document类型的uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media id like "image:42" gives "42", so the selection becomes "_id=42" against
                // external images.
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                //根据条件选择图片的id，MediaStore.Images.Media.EXTERNAL_CONTENT_URI是图片地址
                path = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Newer systems give prefixed ids: "raw:" holds the file path itself, and other
                // prefixed ids (such as "msf:") are looked up through the document URI.
                if (docId.startsWith("raw:")) {
                    // Example: "raw:/storage/emulated/0/Download/a.jpg" drops its four-character
                    // prefix and leaves the path itself.
                    path = docId.substring(4);
                } else if (!TextUtils.isDigitsOnly(docId)) {
                    path = getImagePath(uri, null);
                } else {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    path = getImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的uri，则使用普通方式处理
            path = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的uri，则直接获取图片路径即可
            path = uri.getPath();
        }
        return path;
    }

    /**
     * Before KitKat, the returned URI is queried directly, with no document handling.
     */
    private String handImageLow(Intent data) {
        Uri uri = data.getData();
        return getImagePath(uri, null);
    }

    /**
     * Returns the DATA column of the first matching row. It gives null when the query returns no
     * cursor, no rows or no such column, and the cursor is closed either way.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        //通过uri和selection来获取真实的图片路径，从相册获取图片时要用
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            // getColumnIndex gives -1 when the column is absent, which leaves path null.
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }
}
