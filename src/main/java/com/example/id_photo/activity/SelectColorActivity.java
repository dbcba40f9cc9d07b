/*
 * Runs a two-step screen for making an ID photo from the image file named by the "path" extra. The
 * first tap on the confirm button opens IdentifyActivity for a result. That result supplies the
 * photo key and the original image and rebinds the button, so the second tap calls the server
 * through lastDeal. The server reply gives an image URL; downLoadImg fetches it on a separate
 * thread and reports through mHandler with what 1 (done), 2 (error) or 3 (timeout). On 1, both
 * images are saved as Base64 to "photo_img" and PayActivity opens.
 */
package com.example.id_photo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.example.id_photo.Fragment.PhotoFragment;
import com.example.id_photo.R;
import com.example.id_photo.bean.PhotoInfo;
import com.example.id_photo.dialog.ErrorDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectColorActivity extends BaseActivity implements View.OnClickListener {
 private static final String TAG = "SelectColorActivity";
private PhotoInfo photoInfo;
private String path;
private String chooseColor;
private ImageView imageView;
private ImageView backImg;
private ProgressBar progressBar;
private ImageView cancelView;
private String key;//识别人像的键
/**
 * Original photo bytes; after onActivityResult they come from the color preferences, and on
 * success they are saved as "leftImg".
 */
byte[] photoData;
private byte[] buf;//普通照
private String imgPath;//打算保存的路径
private SharedPreferences colorSharedPreferences;
private SharedPreferences.Editor colorEditor;
/**
 * "photo_img" preferences receive the before and after images for the next screen; this editor is
 * assigned only in onResume.
 */
private SharedPreferences sharedPreferences;
private SharedPreferences.Editor editor;

@Override
protected void onResume() {
        super.onResume();
        sharedPreferences = getSharedPreferences("photo_img",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        colorSharedPreferences = getSharedPreferences("color",MODE_PRIVATE);
        colorEditor = colorSharedPreferences.edit();

}

    @Override
    protected int getLayOut() {
        return R.layout.activity_select_color;
    }
@Override
protected void initView() {

    colorSharedPreferences = getSharedPreferences("color",MODE_PRIVATE);
    colorEditor = colorSharedPreferences.edit();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        View decorView = this.getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
    }

    PhotoFragment.setWindowStatusBarColor(this,R.color.white);

    // Falls back to "blue" when no color has been saved.
    chooseColor = colorSharedPreferences.getString("selectColor","blue");
    photoInfo = getPhotoInfo();

    Log.d(TAG, "initView: "+photoInfo);

    path = getPhotoPath();

    Log.d(TAG, "initView: "+path);

    imageView = findViewById(R.id.sure);
    imageView.setOnClickListener(this);
    backImg = findViewById(R.id.back_show);
    cancelView = findViewById(R.id.left_img);
    cancelView.setOnClickListener(this);

    progressBar = findViewById(R.id.lazy);
    progressBar.setVisibility(View.INVISIBLE);

    previewSelectOrTakePhoto();
}

private void previewSelectOrTakePhoto() {

    Intent intent = getIntent();

    // BitmapFactory.decodeFile returns null for a file it can't decode, which leaves the
    // background image empty.
    Bitmap bitmap = BitmapFactory.decodeFile(intent.getStringExtra("path"));
    backImg.setImageBitmap(bitmap);//读取底板
 }

    private PhotoInfo getPhotoInfo(){
    return (PhotoInfo) getIntent().getSerializableExtra("photo");
    }

    private String getPhotoPath(){
    return getIntent().getStringExtra("path");
    }

    @Override
    public void onClick(View v) {

    switch (v.getId()){

        // First tap: request code 222 ties the result to onActivityResult, which then rebinds this
        // button to start processing.
        case R.id.sure:

            Intent intent = new Intent(SelectColorActivity.this,IdentifyActivity.class);
            intent.putExtra("path",path);
            intent.putExtra("photo",photoInfo);
            intent.putExtra("color",chooseColor);
            startActivityForResult(intent,222);

             break;
        // As the last case, it needs no break.
        case R.id.left_img:finish();
    }

    }
    /**
     * Posts the photo key to the arrange endpoint and answers only through mHandler: messages 2
     * and 3 for failures, or a download thread on success.
     */
    private void lastDeal(){
        OkHttpClient okHttpClient = new OkHttpClient();
        // Connect timeout 7 s and read timeout 8 s; this client is the one that sends the request.
        OkHttpClient timeoutClient = new OkHttpClient.Builder()
                .connectTimeout(7, TimeUnit.SECONDS)
                .readTimeout(8,TimeUnit.SECONDS)
                .build();

        try {

            // key comes from the identify result, and this method is reached only through the
            // button rebound in onActivityResult.
            RequestBody formBody = new FormBody.Builder()
                    .add("photo_key",key)
                    .build();

            final Request request = new Request.Builder()
                    .url(com.example.id_photo.BuildConfig.SERVER_URL + "/idphoto/arrange")
                    .addHeader("Authorization", "APPCODE " + "YOUR_APPCODE")
                    .post(formBody)
                    .build();

            Call call = timeoutClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    Log.d(TAG, "onFailure: "+e);

                    Message message = new Message();
                    message.what=2;
                    // A failure whose message is exactly "timeout" is shown as the timeout dialog
                    // (3); every other failure shows the general error (2).
                    if("timeout".equals(e.getMessage())){

                        message.what = 3;
                    }

                    mHandler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) {

                    try {
                        // The "data" field holds JSON text of its own, which is parsed again to
                        // get "result", the URL of the processed image.
                        String data = new JSONObject(response.body().string()).getString("data");

                       String result = new JSONObject(data).getString("result");

                        Log.d(TAG, "onResponse: "+result);

                        // Runs on a new thread, so the blocking HttpURLConnection download doesn't
                        // hold OkHttp's callback thread.
                        new Thread(()->downLoadImg(result)).start();

                    } catch (JSONException e) {

                        Message message = new Message();
                        message.what = 2;
                        mHandler.sendMessage(message);
                        e.printStackTrace();
                    } catch (IOException e) {
                        mHandler.sendEmptyMessage(2);
                        e.printStackTrace();
                    }



                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Created on the main thread while the activity is built, so handleMessage runs there and may
     * touch views and start activities.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what==1){

                progressBar.setVisibility(View.INVISIBLE);

                Intent intent = new Intent(SelectColorActivity.this,PayActivity.class);
                intent.putExtra("photo",photoInfo);
                intent.putExtra("type","show");

                // buf and photoData must both be set before message 1 arrives: downLoadImg fills
                // buf, and onActivityResult fills photoData.
                Base64.Encoder encoder = Base64.getEncoder();
                String rightImg = encoder.encodeToString(buf); //处理后的证件照片
                String leftImg = encoder.encodeToString(photoData);//原照片
                editor.putString("leftImg",leftImg);
                editor.putString("rightImg",rightImg);
                editor.apply();

                startActivity(intent);

            }else if(msg.what == 2){
                new ErrorDialog(SelectColorActivity.this).init();
                progressBar.setVisibility(View.INVISIBLE);
            }else if(msg.what == 3){
                new ErrorDialog(SelectColorActivity.this).overtime();
                progressBar.setVisibility(View.INVISIBLE);
            }

        }
    };

    /**
     * 读取流
     */

    public static byte[] readInputStream(InputStream inputStream) throws Exception {

        //创建输出流
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // This local buffer hides the buf field; it only holds each chunk while it is copied.
        byte[] buf = new byte[1024];//创建缓冲流为1024个字节
        int len;
        //如果它不等于-1则继续循环可以把内容全部读出来
        while ((len = inputStream.read(buf)) != -1) {
            byteArrayOutputStream.write(buf, 0, len);
        }
        inputStream.close();
        return byteArrayOutputStream.toByteArray();
    }
    /**
     * Downloads the processed image into buf, then reports the outcome to mHandler.
     */
    private void downLoadImg(String imgUrl){
        try {

            URL url = new URL(imgUrl);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");

            int code = connection.getResponseCode();

            if (code == HttpURLConnection.HTTP_OK) {

                InputStream imageStream = connection.getInputStream();
                // Keeps the folder of path and renames the file by time, keeping the text after
                // the first dot; "/a/b/c.jpg" at time 123 gives "/a/b/123.jpg".
                imgPath = path.substring(0,path.lastIndexOf("/")) +"/"
                        + System.currentTimeMillis() + "."
                        + path.substring(path.indexOf(".") + 1);

                buf = readInputStream(imageStream);

                imageStream.close();
            }
            //发送完成消息
            // A status other than 200 brings no image and is reported as an error (2).
            Message message = new Message();
            message.what = code == HttpURLConnection.HTTP_OK ? 1 : 2;
            mHandler.sendMessage(message);

        }catch (Exception e){
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 222 with result code 0 is the identify screen reporting a usable photo; result
        // code 1 closes this screen instead.
        if(requestCode==222&&resultCode==0){

            if(data!=null){
                // Saved for lastDeal, which sends it as "photo_key".
                key = data.getStringExtra("photo_key");

                photoData = data.getByteArrayExtra("photo");

                //读取sp中原照片
                String savedImg  = colorSharedPreferences.getString("img",null);

               // photoData ends up holding the image decoded from the Base64 "img" entry in the
               // color preferences.
               this.photoData  = Base64.getDecoder().decode(savedImg);

                Log.d(TAG, "onActivityResult: "+ photoData);

                // The decoded original is shown over the background through Glide.
                Bitmap bitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
                //读取打底板
                try {
                    Glide.with(SelectColorActivity.this)
                            .load(bitmap).into(backImg);
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
                cancelView.setOnClickListener(v ->
                        finish()
                );

                // Rebinding makes the next tap show the progress bar and call the server instead
                // of opening IdentifyActivity again.
                imageView.setOnClickListener(view -> {
                    progressBar.setVisibility(View.VISIBLE);
                    lastDeal();
                });

            }

        }else if(requestCode==222&&resultCode==1){
            finish();
        }
    }

}
