/*
 * Takes one photo file and a size spec, has the ID-photo service cut it to that pixel size on a
 * chosen background, then downloads the finished image. initView reads the extras, builds the
 * colour strip and starts the first makePhoto; each colour tap stores the colour and calls
 * makePhoto again. makePhoto posts the form on an OkHttp worker thread and fetches the result
 * image on that same thread. Every outcome is then handed to the main thread as showResult,
 * showFailure or showError. photoKey and resultImg stay null until showResult runs, so the sure
 * button does nothing before the first result.
 */
package com.example.id_photo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.id_photo.BuildConfig;
import com.example.id_photo.R;
import com.example.id_photo.adapter.ColorAdapter;
import com.example.id_photo.bean.PhotoInfo;
import com.example.id_photo.dialog.DealDialog;
import com.example.id_photo.dialog.ErrorDialog;
import com.example.id_photo.dialog.FailureDialog;
import com.example.id_photo.utils.BASE64Encode;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Makes the ID photo: sends the photo at "path" with the spec's pixel size and the colour to the
 * ID-photo service (/idphoto/make), shows the result and lets the colour be switched. The result
 * is stored as Base64 under "img" in the "color" preferences; sure returns result 0 with
 * "photo_key" and "photo" (the JPEG bytes). ErrorDialog and FailureDialog finish with result 1.
 */
public class IdentifyActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "IdentifyActivity";
    private PhotoInfo photoInfo;
    private String path;
    private String color;
    private ImageView resultView;
    /**
     * The progress dialog of the request in flight; each of showResult, showFailure and showError
     * hides it, and makePhoto hides the previous one before making a new one.
     */
    private DealDialog dealDialog;
    private String photoKey;//识别人像的键
    private byte[] resultImg;//处理后的证件照
    private SharedPreferences colorSharedPreferences;
    /**
     * One client serves both the form post and the result download. A read that passes 20 seconds
     * fails with SocketTimeoutException, which showError turns into the overtime dialog instead of
     * the no-network one.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    @Override
    protected int getLayOut() {
        return R.layout.activity_identify;
    }

    @Override
    protected void initView() {
        colorSharedPreferences = getSharedPreferences("color", MODE_PRIVATE);
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        photoInfo = (PhotoInfo) intent.getSerializableExtra("photo");
        color = intent.getStringExtra("color");
        // The colour string is sent as the "color" form field, so a caller that passes none gets a
        // blue background.
        if (color == null) {
            color = "blue";
        }

        resultView = findViewById(R.id.identify_img);
        // The original photo shows until the result arrives.
        resultView.setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.identify_back).setOnClickListener(this);
        findViewById(R.id.identify_sure).setOnClickListener(this);

        RecyclerView colorView = findViewById(R.id.identify_color);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorView.setLayoutManager(layoutManager);
        ColorAdapter colorAdapter = new ColorAdapter(this, getColorList());
        // Each pick starts a new request with the new colour; the earlier result stays on screen
        // until the new one replaces it.
        colorAdapter.setSwitchColor(selColor -> {
            // The order made later reads the colour from "selectColor".
            color = selColor;
            // Written before makePhoto, so the stored colour is set even if the request then
            // fails.
            colorSharedPreferences.edit().putString("selectColor", selColor).apply();
            makePhoto();
        });
        colorView.setAdapter(colorAdapter);

        makePhoto();
    }

    /**
     * The spec's background colours ("蓝、红、白、渐变灰"); blue, red and white when it names none.
     */
    private List<Integer> getColorList() {
        // The list holds image resource ids in the spec's order, e.g. "蓝、白" gives blue_color then
        // white_color. Names outside the four cases are skipped, so a spec whose names all miss
        // still falls back to the three defaults.
        List<Integer> list = new ArrayList<>();
        String background = photoInfo == null ? null : photoInfo.getBackground();
        if (background != null) {
            // The spec separates its colour names with the Chinese enumeration comma "、", not an
            // ASCII comma.
            for (String name : background.split("、")) {
                switch (name) {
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
                        list.add(R.mipmap.no_color);
                        break;
                }
            }
        }
        if (list.isEmpty()) {
            list.add(R.mipmap.blue_color);
            list.add(R.mipmap.red_color);
            list.add(R.mipmap.white_color);
        }
        return list;
    }

    /**
     * The first two numbers of the spec's pixel size, e.g. "295x413px" gives 295 and 413; "0"
     * for a number that is missing.
     */
    private String[] getPixelSize() {
        String pixelSize = photoInfo == null ? null : photoInfo.getPixel_size();
        // A null spec or pixel size is matched as "", so both find() calls fail and both sides
        // become "0".
        Matcher matcher = Pattern.compile("\\d+").matcher(pixelSize == null ? "" : pixelSize);
        String width = matcher.find() ? matcher.group() : "0";
        // With a single number such as "35", the second find() fails and height becomes "0" while
        // width is 35.
        String height = matcher.find() ? matcher.group() : "0";
        return new String[]{width, height};
    }

    /**
     * Posts the photo (Base64 form field "photo") with "width", "height" and "color" to
     * /idphoto/make, then downloads the "result" URL of its reply.
     */
    private void makePhoto() {
        byte[] photo;
        try {
            // The whole file is read into memory. A read failure shows the failure dialog before
            // any progress dialog or request exists, so there is nothing to hide on that path.
            photo = Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            Log.d(TAG, "makePhoto: " + e);
            new FailureDialog(this).selectFailure();
            return;
        }
        String[] size = getPixelSize();

        // Hidden before it is replaced: once the field points to the new dialog, the old one could
        // no longer be reached to close it.
        if (dealDialog != null) {
            dealDialog.hide();
        }
        dealDialog = new DealDialog();
        dealDialog.init(this);

        // The photo travels as Base64 text in a URL-encoded form, so the body is about a third
        // larger than the file.
        RequestBody formBody = new FormBody.Builder()
                .add("photo", BASE64Encode.getBASE64(photo))
                .add("width", size[0])
                .add("height", size[1])
                .add("color", color)
                .build();
        // The service is authorised through the Authorization header in the form "APPCODE <code>".
        Request request = new Request.Builder()
                .url(BuildConfig.SERVER_URL + "/idphoto/make")
                .addHeader("Authorization", "APPCODE " + "YOUR_APPCODE")
                .post(formBody)
                .build();
        // Callbacks run on an OkHttp thread; the views are changed on the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: " + e);
                runOnUiThread(() -> showError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A reply that isn't a JSON object throws JSONException and ends in
                    // showFailure, not showError.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // optInt answers 0 when "status" is missing, so such a reply counts as a
                    // failure too.
                    if (jsonObject.optInt("status") != 200) {
                        Log.d(TAG, "onResponse: " + jsonObject.optString("msg"));
                        runOnUiThread(() -> showFailure());
                        return;
                    }
                    // getJSONObject and getString throw JSONException when "data", "photo_key" or
                    // "result" is missing, which also leads to showFailure.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String key = data.getString("photo_key");
                    Request imgRequest = new Request.Builder().url(data.getString("result")).build();
                    // execute() is synchronous, which is allowed here because onResponse already
                    // runs on an OkHttp worker thread. The try-with-resources closes the download
                    // response on every path.
                    try (Response imgResponse = okHttpClient.newCall(imgRequest).execute()) {
                        byte[] img = imgResponse.body().bytes();
                        // An HTTP error status or an empty body is treated as failure rather than
                        // passed to the bitmap decoder.
                        if (!imgResponse.isSuccessful() || img.length == 0) {
                            runOnUiThread(() -> showFailure());
                            return;
                        }
                        runOnUiThread(() -> showResult(key, img));
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "onResponse: " + e);
                    runOnUiThread(() -> showFailure());
                } catch (IOException e) {
                    Log.d(TAG, "onResponse: " + e);
                    // A network error during the result download gets the same timeout or
                    // no-network dialogs as the post itself.
                    runOnUiThread(() -> showError(e));
                }
            }
        });
    }

    private void showResult(String key, byte[] img) {
        // The dialog is hidden before the isFinishing check, so a reply that arrives after the
        // user left still closes it.
        dealDialog.hide();
        // If the screen is closing, the result is dropped and photoKey and resultImg keep their
        // earlier values.
        if (isFinishing()) {
            return;
        }
        // Each successful request overwrites the key and the image, so sure always returns the
        // latest colour's result.
        photoKey = key;
        resultImg = img;
        resultView.setImageBitmap(BitmapFactory.decodeByteArray(img, 0, img.length));
        // One line of standard Base64, read back by SelectColorActivity with java.util.Base64.
        colorSharedPreferences.edit().putString("img", BASE64Encode.getBASE64(img)).apply();
    }

    private void showFailure() {
        dealDialog.hide();
        if (isFinishing()) {
            return;
        }
        new FailureDialog(this).selectFailure();
    }

    /**
     * Unlike the other two outcomes, this one shows its dialog without checking isFinishing.
     */
    private void showError(IOException e) {
        dealDialog.hide();
        if (e instanceof SocketTimeoutException) {
            new ErrorDialog(this).overtime();
        } else {
            new ErrorDialog(this).noNetWork();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identify_back:
                finish();
                break;
            case R.id.identify_sure:
                // Nothing to return until a result has arrived.
                if (photoKey == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("photo_key", photoKey);
                intent.putExtra("photo", resultImg);
                // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to test for 0
                // rather than RESULT_OK.
                setResult(0, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers a request still running when the screen closes; a reply that comes later hides
        // the same dialog again and stops at isFinishing.
        if (dealDialog != null) {
            dealDialog.hide();
        }
    }
}
