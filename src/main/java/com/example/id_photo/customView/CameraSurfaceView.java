/*
 * Wraps the legacy android.hardware.Camera in a SurfaceView. The surface callbacks open the camera
 * when the surface appears, re-attach the preview when its size changes and release the camera
 * when the surface goes away. takePicture may also open the camera itself. jpegCallback then
 * writes a timestamped file, restarts the preview and posts the result to the registered CallBack.
 * facing and flashOn survive a release and reopen: onChange flips facing and reopens, and the
 * flash methods update flashOn and push it into the open camera.
 */
package com.example.id_photo.customView;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.id_photo.Interface.CallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Camera preview on android.hardware.Camera. takePicture saves the JPEG to a file and hands the
 * bytes and the file's path to the CallBack on the main thread. The flash starts on, as the
 * screen's flash button does.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraSurfaceView";

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private CallBack mCallBack;
    /**
     * The way the next openCamera looks; kept across a surface recreation, so the last chosen
     * camera comes back.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean flashOn = true;
    /**
     * Hands results to the CallBack on the main thread, whatever thread jpegCallback runs on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Camera.PictureCallback jpegCallback = (data, camera) -> {
        // getExternalFilesDir returns null when shared storage is unavailable, so the cache dir is
        // the fallback.
        File dir = getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        // Names differ per millisecond, so successive shots do not overwrite each other.
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "save picture: " + e);
            // A failed write ends here: there is no path to report, so the CallBack gets nothing.
            return;
        }
        // The preview stops after a picture; restart it for the next one.
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "startPreview: " + e);
        }
        String path = file.getAbsolutePath();
        // mCallBack is read when the post runs, so a callback set or cleared in between is the one
        // honoured.
        mainHandler.post(() -> {
            if (mCallBack != null) {
                mCallBack.onTakePic(data, path);
            }
        });
    };

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolder = getHolder();
        // This registration lets surfaceCreated, surfaceChanged and surfaceDestroyed drive opening
        // and releasing.
        mHolder.addCallback(this);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size change before the camera opened, or after opening failed, has nothing to
        // re-attach.
        if (mCamera == null) {
            return;
        }
        try {
            // The preview is stopped before setPreviewDisplay switches the surface, then
            // restarted.
            mCamera.stopPreview();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "surfaceChanged: " + e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Opens the camera facing the current way (the only one when the device lists none by facing),
     * applies the flash and starts the preview.
     */
    private void openCamera() {
        // The guard makes repeat calls harmless, so takePicture can call this after the surface
        // callback already opened the camera.
        if (mCamera != null) {
            return;
        }
        int id = findCamera(facing);
        try {
            // findCamera gives -1 when no camera has this facing. Camera.open() then takes the
            // default back camera and returns null when there is none.
            mCamera = id >= 0 ? Camera.open(id) : Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera: " + e);
            mCamera = null;
        }
        if (mCamera == null) {
            return;
        }
        try {
            // A fixed 90 degrees suits a portrait screen; it is not computed from the display
            // rotation.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            if (id >= 0) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(id, info);
                // Setting the sensor orientation as the JPEG rotation makes saved pictures carry
                // it. This is skipped when no id was found.
                parameters.setRotation(info.orientation);
            }
            // Continuous picture focus is used only when the device lists it; otherwise the
            // default focus mode stays.
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            setFlash(parameters);
            // Parameters are applied before the preview starts, so focus and flash hold from the
            // first frame.
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start preview: " + e);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // mCamera is nulled so that openCamera's guard lets a later open proceed.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Id of the first camera with this facing, or -1.
     */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Ids run from 0 to getNumberOfCameras()-1 and the first match wins. With back 0 and front
        // 1, asking for front gives 1.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private void setFlash(Camera.Parameters parameters) {
        // An unsupported mode is left unset, because setParameters throws on invalid values.
        // flashOn still keeps the wish for the next camera opened.
        String mode = flashOn ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
        }
    }

    private void applyFlash() {
        // With no open camera only flashOn changes; openCamera applies it later.
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            setFlash(parameters);
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.e(TAG, "flash: " + e);
        }
    }

    /**
     * Takes a JPEG; the camera is opened first if its surface has not come up yet.
     */
    public void takePicture() {
        // If opening fails, nothing is taken and the CallBack is never called.
        openCamera();
        if (mCamera == null) {
            return;
        }
        try {
            // Only a JPEG callback is passed. The preview stops until jpegCallback restarts it.
            mCamera.takePicture(null, null, jpegCallback);
        } catch (RuntimeException e) {
            Log.e(TAG, "takePicture: " + e);
        }
    }

    public void openFlashMode() {
        flashOn = true;
        applyFlash();
    }

    public void offFlashMode() {
        flashOn = false;
        applyFlash();
    }

    /**
     * Switches between the back and the front camera; does nothing with fewer than two cameras.
     */
    public void onChange() {
        int other = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // The check comes before the release, so a device with only one facing keeps its current
        // camera open.
        if (findCamera(other) < 0) {
            return;
        }
        facing = other;
        // The old camera is released and nulled first, else openCamera's guard would return
        // without opening the other one.
        releaseCamera();
        openCamera();
    }
}
