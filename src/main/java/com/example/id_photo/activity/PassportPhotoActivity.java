/*
 * Camera screen that either sends a shot on to colour selection or turns a shot or gallery image
 * into Base64 for CartoonActivity. Mode comes from the launch intent: when its "anime" extra
 * equals "anime", the guide overlays are hidden and the "unknown" button opens the gallery. In
 * that mode a captured file or picked image is re-encoded as PNG, Base64-encoded, and stored under
 * "baseImg" in both the "img" preferences and the editor from
 * SharedPreferencesUtils.getAnimeEditor(), and then CartoonActivity is started. Otherwise the
 * capture path, the colour read from the "color" preferences and the incoming PhotoInfo go to
 * SelectColorActivity. The fields onResume and onClick use (takeView, progressBar,
 * mCameraSurfaceView) are assigned in initView.
 */
package com.example.id_photo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.Interface.CallBack;
import com.example.id_photo.R;
import com.example.id_photo.bean.PhotoInfo;
import com.example.id_photo.customView.CameraSurfaceView;
import com.example.id_photo.dialog.CustomLayout;
import com.example.id_photo.dialog.DealDialog;
import com.example.id_photo.dialog.TipDialog;
import com.example.id_photo.utils.BASE64Encode;
import com.example.id_photo.utils.SharedPreferencesUtils;

import java.io.ByteArrayOutputStream;

public class PassportPhotoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PassportPhotoActivity";
    /**
     * Tracks the flash state shown on lightView, starting as on; each tap on the flash button
     * flips it and calls the matching camera method.
     */
    private boolean lightStatus = true;
    private CameraSurfaceView mCameraSurfaceView;
    private ConstraintLayout takeView;
    private ImageView lightView;
    private ImageView cartoonView;
    private byte[] img;
    /**
     * Editor for the "img" preferences, created in initView and shared by the capture callback,
     * onActivityResult and mHandler.
     */
    private  SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private SharedPreferences colorSharedPreferences;
    /**
     * Most recent Base64 text of a PNG-encoded image, from either the camera or the gallery.
     */
    private String baseImg;
    /**
     * Read once in initView, defaulting to "blue", and forwarded unchanged to SelectColorActivity.
     */
    private String selectColor;
    private ProgressBar progressBar;
    private AlertDialog showDialog;
    /**
     * A new DealDialog is created on every shutter tap; onResume, onStop and onDestroy hide
     * whichever one is current.
     */
    private DealDialog dealDialog;
    private String access_token;
    private String errorMessage;
    String base64Img;
    // 创建一个Handler对象
    private Handler mHandler = new Handler() {
        // what 1 hides the progress bar and dialogs, stores base64Img under "img" and opens
        // CartoonActivity; what 2 hides the dialog and shows errorMessage as a bottom toast; any
        // other value is ignored.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                progressBar.setVisibility(View.INVISIBLE);
                showDialog.hide();

                if (dealDialog != null) {
                    dealDialog.hide();
                }
                Intent intent = new Intent(PassportPhotoActivity.this, CartoonActivity.class);
                editor.putString("img", base64Img);
                // commit writes synchronously, so the value is already saved when CartoonActivity
                // starts.
                editor.commit();
                startActivity(intent);
            } else if (msg.what == 2) {
                showDialog.hide();

                Toast toast = Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.show();
            }


        };
    };
    @Override
    protected void onResume() {
        super.onResume();
        // The shutter is disabled on each tap in onClick, so it is re-enabled here, and the
        // progress bar reset, when the user returns to this screen.
        takeView.setClickable(true);
        progressBar.setVisibility(View.INVISIBLE);
        if (dealDialog != null) {
            dealDialog.hide();
        }
    }

    @Override
    protected int getLayOut() {
        return R.layout.activity_passport;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        colorSharedPreferences = getSharedPreferences("color", MODE_PRIVATE);
        PhotoFragment.setWindowStatusBarColor(this, R.color.black_text);

        // Captured by the capture callback and forwarded to SelectColorActivity; null when the
        // launch intent has no "photo" extra.
        PhotoInfo passportInfo = getDataFromActivity();

        //引导线
        FrameLayout layoutGroup = findViewById(R.id.view_group);
        progressBar = findViewById(R.id.wait);
        progressBar.setVisibility(View.INVISIBLE);
        CustomLayout<FrameLayout> customLayout = new CustomLayout<>(this, layoutGroup);
        ImageView unknownView = findViewById(R.id.unknown);
        unknownView.setOnClickListener(this);

        ImageView backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        View firstHorizontal = findViewById(R.id.first_horizontal);
        View secondHorizontal = findViewById(R.id.second_horizontal);
        View thirdHorizontal = findViewById(R.id.third_horizontal);
        View firstVertical = findViewById(R.id.first_vertical);
        View secondVertical = findViewById(R.id.second_vertical);
        View imageMask = findViewById(R.id.mask);
        ImageView image = findViewById(R.id.head);
        ImageView topImg = findViewById(R.id.top_img);
        TextView topTip = findViewById(R.id.top_tip);
        Intent intent = getIntent();
        String anime = intent.getStringExtra("anime");
        // Anime mode hides every guide line, the mask and the head outline, and turns the
        // "unknown" button into a gallery button.
        if ("anime".equals(anime)){
            firstHorizontal.setVisibility(View.INVISIBLE);
            secondHorizontal.setVisibility(View.INVISIBLE);
            thirdHorizontal.setVisibility(View.INVISIBLE);
            firstVertical.setVisibility(View.INVISIBLE);
            secondVertical.setVisibility(View.INVISIBLE);
            imageMask.setVisibility(View.INVISIBLE);
            image.setVisibility(View.INVISIBLE);
            topImg.setVisibility(View.GONE);
            topTip.setText("照片漫画");
            unknownView.setBackground(getDrawable(R.mipmap.cartoon_img));
            ((TextView) findViewById(R.id.unknown_text)).setText("相册");

        } else {
            customLayout.showAndHide();

        }
        // Falls back to "blue" when no colour has been saved yet.
        selectColor = colorSharedPreferences.getString("selectColor", "blue");
        Log.d(TAG, "initView: "+selectColor);
        takeView = findViewById(R.id.take_photo);
        takeView.setOnClickListener(this);
        lightView = findViewById(R.id.turn_on);
        lightView.setOnClickListener(this);
        mCameraSurfaceView = findViewById(R.id.camera_surface_view);

        ImageView cameraView = findViewById(R.id.camera);
        cameraView.setOnClickListener(this);
        cartoonView = findViewById(R.id.cartoon);
        sharedPreferences = getSharedPreferences("img", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // The callback uses only the file path in data; the byte array is not read.
        mCameraSurfaceView.setCallBack(new CallBack() {
            @Override
            public void onTakePic(byte[] img, String data) {
                // 在这里使用img和data参数处理拍摄的照片数据
                Intent launchIntent = getIntent();
                String anime = launchIntent.getStringExtra("anime");
                if ("anime".equals(anime)){
                    Matrix matrix = new Matrix();
                    matrix.postRotate(-90);

                    // Decodes the saved capture file so it can be re-encoded as PNG; PNG is
                    // lossless, so the quality value 100 has no effect on it.
                    Bitmap bitmap = BitmapFactory.decodeFile(data);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);

                    baseImg = BASE64Encode.getBASE64(baos.toByteArray());
                    // The same Base64 text is stored in two preference files: apply saves
                    // asynchronously here, while commit below saves synchronously before
                    // CartoonActivity is started.
                    editor.putString("baseImg",baseImg);
                    editor.apply();
                    SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(PassportPhotoActivity.this);
                    SharedPreferences.Editor animeEditor = sharedPreferencesUtils.getAnimeEditor();
                    animeEditor.putString("baseImg",baseImg);
                    animeEditor.commit();
                    // Hides the progress bar that the shutter tap showed.
                    progressBar.setVisibility(View.INVISIBLE);
                    Intent cartoonIntent = new Intent(PassportPhotoActivity.this,CartoonActivity.class);
                    startActivity(cartoonIntent);
                } else {
                    // Outside anime mode the file path is passed on rather than the image data,
                    // together with the chosen colour and the PhotoInfo.
                    Intent selectColorIntent = new Intent(PassportPhotoActivity.this, SelectColorActivity.class);
                    selectColorIntent.putExtra("path", data);
                    selectColorIntent.putExtra("selectColor", selectColor);
                    selectColorIntent.putExtra("photo", passportInfo);
                    startActivity(selectColorIntent);
                }

            }
        });
    }
    @Override
    protected void onStop() {
        // Hiding the dialog when the screen leaves view keeps it from staying up over the next
        // activity.
        super.onStop();
        if (dealDialog != null) {
            dealDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dealDialog != null) {
            dealDialog.hide();
        }
    }
    private PhotoInfo getDataFromActivity() {
        Intent intent = getIntent();
        return (PhotoInfo) intent.getSerializableExtra("photo");
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onClick(View view) {
        // Dispatches by view id; clicks on ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.take_photo:
                // The order shows the progress bar and dialog, starts the capture, then disables
                // the shutter until onResume so a second tap cannot start another capture.
                progressBar.setVisibility(View.VISIBLE);
                dealDialog = new DealDialog();
                dealDialog.init(this);
                //拍摄
                mCameraSurfaceView.takePicture();
                takeView.setClickable(false);

                break;
            case R.id.turn_on:
                // When lightStatus is true the tap turns the flash off, otherwise on, and the icon
                // is swapped to match.
                if (lightStatus) {
                    //关闪光灯
                    lightView.setBackground(getDrawable(R.mipmap.turn_off));
                    lightStatus = false;
                    //调用关闪光灯函数
                    mCameraSurfaceView.offFlashMode();
                } else {
                    //开闪光灯
                    lightView.setBackground(getDrawable(R.mipmap.turn_on));
                    lightStatus = true;
                    //调用开闪光灯函数
                    mCameraSurfaceView.openFlashMode();
                }
                break;
            case R.id.unknown:
                Intent intent = getIntent();
                String anime = intent.getStringExtra("anime");
                // The same button opens the gallery in anime mode and shows TipDialog otherwise.
                if("anime".equals(anime)){
                    openAlbum();
                } else {
                    TipDialog tipDialog = new TipDialog(this);
                    tipDialog.showDialog();
                }
                break;
            case R.id.back:
                //返回上一Activity
                finish();
                break;
            case R.id.camera:
                //改向前向后摄像头逻辑
                mCameraSurfaceView.onChange();
                break;

        }
    }

    //相册
    private void openAlbum() {
        // Request code 2 is the value onActivityResult checks to recognise the gallery result.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent,2);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null for other request codes, for a cancelled pick or when no intent comes back.
        String imagePath = null;
        if(requestCode == 2 ){
            if (resultCode == RESULT_OK){
                if (data != null){
                    //判断手机系统版本号
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        imagePath = handImage(data);
                    } else {
                        imagePath = handImageLow(data);
                    }
                }
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // 将Bitmap转换为字节数组

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // When no bitmap could be decoded, for example because no path was resolved, nothing is
        // stored and no screen is opened.
        if (bitmap != null){
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baseImg = BASE64Encode.getBASE64(baos.toByteArray());
            editor.putString("baseImg", baseImg);
            editor.apply();
            SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(PassportPhotoActivity.this);
            SharedPreferences.Editor animeEditor = sharedPreferencesUtils.getAnimeEditor();
            animeEditor.putString("baseImg", baseImg);
            // Unlike the camera path, both editors save with apply here.
            animeEditor.apply();
            Intent cartoonIntent = new Intent(this, CartoonActivity.class);
            startActivity(cartoonIntent);
        }

    }

    /**
     * Turns a picked URI into a file path by case: media documents, download documents, plain
     * content URIs and file URIs; any other document authority leaves the result null.
     */
    private String handImage(Intent data){
        String imagePath = null;
        Uri uri = data.getData();
        //document类型
        if (DocumentsContract.isDocumentUri(this,uri)){
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())){
                //解析出id
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID+"=?";
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,selection,new String[]{id});
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())){
                // Newer systems give prefixed ids: "raw:" holds the file path itself, and other
                // prefixed ids (such as "msf:") are looked up through the document URI.
                if (docId.startsWith("raw:")) {
                    // Strips the four-character "raw:" prefix, so "raw:/a/b.png" becomes
                    // "/a/b.png".
                    imagePath = docId.substring(4);
                } else if (!TextUtils.isDigitsOnly(docId)) {
                    imagePath = getImagePath(uri,null,null);
                } else {
                    // A digits-only id such as "17" is appended to the public downloads URI,
                    // giving ".../public_downloads/17", which is then queried.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),Long.valueOf(docId));
                    imagePath = getImagePath(contentUri,null,null);
                }
            }
        }else if ("content".equalsIgnoreCase(uri.getScheme())){
            //content 类型
            imagePath = getImagePath(uri,null,null);
        }else if ("file".equalsIgnoreCase(uri.getScheme())){
            //file 类型
            imagePath = uri.getPath();
        }
        return imagePath;
    }
    /**
     * Before KitKat the returned URI is queried directly, with no document parsing.
     */
    private String handImageLow(Intent data){
        Uri uri = data.getData();
        return getImagePath(uri,null,null);
    }
    /**
     * Returns the DATA column of the first row, or null if the query returns no cursor, no rows or
     * no such column. A non-null cursor is always closed.
     */
    private String getImagePath(Uri uri,String selection,String[] selectionArgs){
        String path = null;
        Cursor cursor = getContentResolver().query(uri,null,selection,selectionArgs,null);
        if (cursor != null){
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst()){
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }
}
