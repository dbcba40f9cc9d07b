/*
 * Runs the ID-photo making path under Robolectric's legacy graphics. PassportPhotoActivity takes a
 * picture through the JpegCamera shadow and hands its file to SelectColorActivity. That screen
 * starts IdentifyActivity for request 222 to get the made photo, then builds the print sheet and
 * opens PayActivity. Legacy bitmaps carry no real pixels, so test images are built and read back
 * with java.awt and ImageIO, and the made photos are checked as Base64 in the photo_img
 * preferences. Screens are built one by one and results are passed back by hand with
 * receiveResult, so helpers pop each intent they check from the shadow's started lists.
 */
package com.example.id_photo;

import static com.example.id_photo.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.id_photo.activity.IdentifyActivity;
import com.example.id_photo.activity.PassportPhotoActivity;
import com.example.id_photo.activity.PayActivity;
import com.example.id_photo.activity.SelectColorActivity;
import com.example.id_photo.bean.PhotoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Taking the photo, making the ID photo (cut-out, print sheet) and their failure paths. */
@RunWith(TestSupport.Runner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = MakePhotoTest.JpegCamera.class)
public class MakePhotoTest {

    /** Robolectric's camera hands the jpeg callback an empty array; this one hands it a real JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Set in setUp before any camera opens. The JPEG callback gets these bytes in place of the
         * empty array.
         */
        static byte[] jpeg;
        /**
         * The shadow built last, kept so tests can read the flash mode the screen set on its
         * camera.
         */
        static JpegCamera latest;

        public JpegCamera() {
            // Robolectric builds a shadow for each Camera, so the newest one belongs to the camera
            // the screen opened.
            latest = this;
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpg) {
            // Leaves the superclass's handling of the shutter and raw callbacks as it is and only
            // swaps the data handed to the JPEG callback.
            super.takePicture(shutter, raw, (data, camera) -> jpg.onPictureTaken(jpeg, camera));
        }

        String flashMode() {
            // The flash mode as the screen last set it in this camera's parameters.
            return getParameters().getFlashMode();
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private byte[] photo;

    @Before
    public void setUp() throws Exception {
        // A fresh JPEG for each test. The same bytes are later compared with the file
        // SelectColorActivity receives.
        photo = jpeg();
        JpegCamera.jpeg = photo;
        // Drops camera infos added by earlier tests, so only flashOffAndFrontCameraTakeThePicture
        // has a front camera.
        ShadowCamera.clearCameraInfo();
    }

    /**
     * A 300x400 JPEG: light grey background, a dark brown head and shoulders in the middle. Made and
     * read back with the JVM's image classes, as the host's legacy graphics has no real pixels.
     */
    private static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // A light background and a dark figure, so after recolouring, background points can be
        // told apart from the figure.
        g.setColor(new java.awt.Color(235, 235, 235));
        g.fillRect(0, 0, 300, 400);
        g.setColor(new java.awt.Color(0x462d1e));
        // Head: an oval 100 wide and 140 high from (100,90). Shoulders: a block 200 wide from
        // (50,250) down to the bottom edge.
        g.fillOval(100, 90, 100, 140);
        g.fillRect(50, 250, 200, 150);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG is lossy, which is why later colour checks allow a tolerance.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static BufferedImage image(String base64) throws Exception {
        // ImageIO.read returns null for bytes it cannot read as an image. Bad Base64 throws
        // IllegalArgumentException.
        return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
    }

    /** The spec 一寸 as the home list hands it on. */
    private static PhotoInfo spec() {
        // Its pixel size, 295x413px, is what the made ID photo is later measured against.
        return new PhotoInfo(1, "一寸", "295x413px", "25x35mm", "无要求", "300DPI", "蓝、红、白",
                "免冠", "常用寸照", "1");
    }

    private File photoFile(byte[] data) throws Exception {
        // One fixed cache file, overwritten on each call.
        File file = new File(app.getCacheDir(), "taken.jpg");
        Files.write(file.toPath(), data);
        return file;
    }

    private SelectColorActivity selectColor(File file) {
        // The extras SelectColorActivity reads: the picture's path and the spec.
        Intent intent = new Intent(app, SelectColorActivity.class)
                .putExtra("path", file.getPath()).putExtra("photo", spec());
        return Robolectric.buildActivity(SelectColorActivity.class, intent).setup().get();
    }

    /** The IdentifyActivity that sure started for request 222 (taken off both lists of started screens). */
    private static Intent identifyStarted(SelectColorActivity select) {
        // Popped from the for-result list, so the next call sees the next start.
        ShadowActivity.IntentForResult started = shadowOf(select).getNextStartedActivityForResult();
        // 222 is the request code passed back with receiveResult. That call must use this same
        // intent for the result to reach the screen.
        assertEquals(222, started.requestCode);
        assertEquals(IdentifyActivity.class.getName(), started.intent.getComponent().getClassName());
        // The same start also sits on the plain started list. Popping it there keeps startedLast
        // and next from seeing it later.
        shadowOf(select).getNextStartedActivity();
        return started.intent;
    }

    /** Whether the screen started last is of this class (the host may start others, e.g. its splash ad). */
    private static boolean startedLast(Activity from, Class<?> cls) {
        // Peeks without removing, so waitUntil can call this again and again.
        Intent last = shadowOf(from).peekNextStartedActivity();
        return last != null && cls.getName().equals(last.getComponent().getClassName());
    }

    /** Whether the latest dialog shows with this sure button (重选: FailureDialog, 重拍: ErrorDialog.init). */
    private static boolean dialogWith(String sureText) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog yet, or one without a sure button, gives false instead of throwing while this
        // is polled.
        TextView sure = dialog == null ? null : dialog.findViewById(R.id.sure);
        return sure != null && dialog.isShowing() && sureText.contentEquals(sure.getText());
    }

    /**
     * The helper's documentation comment names FailureDialog and ErrorDialog for the two buttons.
     */
    @Test
    public void takenPictureOpensSelectColorWithItsFile() throws Exception {
        Intent start = new Intent(app, PassportPhotoActivity.class).putExtra("photo", spec());
        PassportPhotoActivity camera = Robolectric.buildActivity(PassportPhotoActivity.class, start).setup().get();
        // The click runs the shadow's takePicture, which delivers the JPEG within the click.
        click(camera, R.id.take_photo);

        Intent next = next(camera, SelectColorActivity.class);
        // The file handed on holds exactly the taken bytes.
        assertArrayEquals(photo, Files.readAllBytes(new File(next.getStringExtra("path")).toPath()));
        assertEquals("295x413px", ((PhotoInfo) next.getSerializableExtra("photo")).getPixel_size());
        // The flash was not touched, so its mode is still on.
        assertEquals("on", JpegCamera.latest.flashMode());

        SelectColorActivity select = Robolectric.buildActivity(SelectColorActivity.class, next).setup().get();
        // Legacy graphics keeps bitmap sizes, so 300x400 shows the file was decoded, though its
        // pixels are not checked.
        Bitmap shown = ((BitmapDrawable) ((ImageView) select.findViewById(R.id.back_show)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(400, shown.getHeight());
    }

    @Test
    public void flashOffAndFrontCameraTakeThePicture() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        // Id 0 faces back and id 1 faces front, so switching to the front camera must open id 1.
        ShadowCamera.addCameraInfo(1, front);
        PassportPhotoActivity camera = Robolectric.buildActivity(PassportPhotoActivity.class,
                new Intent(app, PassportPhotoActivity.class).putExtra("photo", spec())).setup().get();

        // turn_on turns the flash off and camera switches to the front camera, both before the
        // picture is taken.
        camera.findViewById(R.id.turn_on).performClick();
        camera.findViewById(R.id.camera).performClick();
        click(camera, R.id.take_photo);

        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals("off", JpegCamera.latest.flashMode());
        assertTrue(startedLast(camera, SelectColorActivity.class));
    }

    @Test
    public void photoBecomesIdPhotoAndPrintSheetOnPayScreen() throws Exception {
        // The colour SelectColorActivity passes on to IdentifyActivity as the color extra.
        prefs("color").edit().putString("selectColor", "red").commit();
        SelectColorActivity select = selectColor(photoFile(photo));

        select.findViewById(R.id.sure).performClick();
        Intent make = identifyStarted(select);
        assertEquals("red", make.getStringExtra("color"));
        IdentifyActivity identify = Robolectric.buildActivity(IdentifyActivity.class, make).setup().get();
        // The made photo appears under img in the color preferences. Waiting for it waits for the
        // service's answer.
        waitUntil("the made photo", () -> prefs("color").getString("img", null) != null);
        identify.findViewById(R.id.identify_sure).performClick();
        assertTrue(identify.isFinishing());
        // Result 0 with a photo_key is the success answer. It is passed back by hand because each
        // screen is built on its own.
        assertEquals(0, shadowOf(identify).getResultCode());
        assertNotNull(shadowOf(identify).getResultIntent().getStringExtra("photo_key"));
        shadowOf(select).receiveResult(make, 0, shadowOf(identify).getResultIntent());

        // The second sure, now with a photo_key, builds the print sheet and opens PayActivity
        // later on, hence the wait.
        select.findViewById(R.id.sure).performClick();
        waitUntil("PayActivity", () -> startedLast(select, PayActivity.class));
        Intent pay = next(select, PayActivity.class);
        assertEquals("show", pay.getStringExtra("type"));
        assertEquals("一寸", ((PhotoInfo) pay.getSerializableExtra("photo")).getSpecification_title());

        // leftImg is the ID photo. It must be 295x413 as in the spec, and red at (10,10) and
        // (284,150), which lie outside the drawn head and shoulders, so the background took the
        // selected colour.
        BufferedImage idPhoto = image(prefs("photo_img").getString("leftImg", ""));
        assertEquals(295, idPhoto.getWidth());
        assertEquals(413, idPhoto.getHeight());
        assertNear(0xff0000, idPhoto.getRGB(10, 10));
        assertNear(0xff0000, idPhoto.getRGB(284, 150));
        assertNotNull("the print sheet is an image", image(prefs("photo_img").getString("rightImg", "")));
    }

    /**
     * Sums the absolute differences of the three 8-bit channels at shifts 0, 8 and 16, ignoring
     * alpha, and accepts a total under 40. For example, 0xf80a05 against 0xff0000 gives 5 + 10 + 7
     * = 22, which passes.
     */
    private static void assertNear(int expected, int actual) {
        int d = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            d += Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff));
        }
        assertTrue(String.format("colour %06x, expected about %06x", actual & 0xffffff, expected), d < 40);
    }

    @Test
    public void serviceRefusalsEndTheScreensWithResultOne() throws Exception {
        // The service finds no picture in the file: FailureDialog, whose 重选 returns result 1.
        SelectColorActivity select = selectColor(photoFile("not a picture".getBytes()));
        select.findViewById(R.id.sure).performClick();
        Intent make = identifyStarted(select);
        IdentifyActivity identify = Robolectric.buildActivity(IdentifyActivity.class, make).setup().get();
        // The refusal comes back later, so the test polls until the dialog with the 重选 button
        // shows.
        waitUntil("the failure dialog", () -> dialogWith("重选"));
        click(ShadowDialog.getLatestDialog(), R.id.sure);
        assertTrue(identify.isFinishing());
        assertEquals(1, shadowOf(identify).getResultCode());
        // Passing result 1 back makes SelectColorActivity finish as well.
        shadowOf(select).receiveResult(make, 1, shadowOf(identify).getResultIntent());
        assertTrue(select.isFinishing());

        // The print layout refuses a photo_key it does not know: ErrorDialog, whose 重拍 ends with result 1.
        prefs("color").edit().putString("img", Base64.getEncoder().encodeToString(photo)).commit();
        SelectColorActivity again = selectColor(photoFile(photo));
        again.findViewById(R.id.sure).performClick();
        make = identifyStarted(again);
        // Answers request 222 as a success, but with a photo_key the server does not know.
        shadowOf(again).receiveResult(make, 0, new Intent().putExtra("photo_key", "unknown"));
        again.findViewById(R.id.sure).performClick();
        waitUntil("the error dialog", () -> dialogWith("重拍"));
        click(ShadowDialog.getLatestDialog(), R.id.sure);
        assertTrue(again.isFinishing());
        assertEquals(1, shadowOf(again).getResultCode());
        // No PayActivity may start after that refusal.
        assertFalse(startedLast(again, PayActivity.class));

        // The print sheet's address answers no picture, or is no address: the same ErrorDialog.
        Method download = SelectColorActivity.class.getDeclaredMethod("downLoadImg", String.class);
        download.setAccessible(true);
        // A server address with no file behind it, and a string that is no address at all. Both
        // must end in the same dialog.
        for (String sheet : new String[]{StubServer.base() + "/files/none.jpg", "none"}) {
            SelectColorActivity third = selectColor(photoFile(photo));
            download.invoke(third, sheet);
            waitUntil("the error dialog for " + sheet, () -> dialogWith("重拍"));
            click(ShadowDialog.getLatestDialog(), R.id.sure);
            assertTrue(third.isFinishing());
            assertFalse(startedLast(third, PayActivity.class));
        }
    }
}
