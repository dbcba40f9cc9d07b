/*
 * Drives the anime path under Robolectric's native graphics, so bitmaps carry real pixels.
 * PassportPhotoActivity, started in anime mode, takes or picks a photo; CartoonActivity then shows
 * the cartoon, and its export button either saves it to MediaStore or opens MemberActivity. The
 * Lens shadow makes takePicture hand back whatever JPEG the test has set. setUp clears the stored
 * user, and tearDown resets the static Cartoon.keyRevoked flag that refusedTokenShowsTheFailure
 * sets, since a static value would otherwise carry into the next test.
 */
package com.example.id_photo;

import static com.example.id_photo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.id_photo.activity.CartoonActivity;
import com.example.id_photo.activity.MainActivity;
import com.example.id_photo.activity.MemberActivity;
import com.example.id_photo.activity.PassportPhotoActivity;
import com.example.id_photo.bean.LoginBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Cartoon;

/** A photo taken or picked in the anime mode of PassportPhotoActivity comes back as a cartoon on CartoonActivity. */
@RunWith(TestSupport.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CartoonTest.Lens.class)
public class CartoonTest {

    /** The device camera: its picture is the JPEG the test puts in front of it. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow itself. A test sets it before pressing
         * take_photo.
         */
        static byte[] scene;
        /**
         * The Camera this shadow is attached to, passed on to the callback as the framework passes
         * it.
         */
        @RealObject Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Skips the shutter and raw callbacks and calls the JPEG callback at once with the set
            // bytes, so the photo arrives within the click.
            jpeg.onPictureTaken(scene, camera);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts with no stored user. The non-member export label asserted in
        // pickedPhotoWithoutSignInExportOpensMember relies on this.
        LoginBean.Companion.updateUserInfo("");
    }

    @After
    public void tearDown() {
        Cartoon.keyRevoked = false;
    }

    @Test
    public void takenPhotoComesBackAsCartoonAndVipExportsIt() throws Exception {
        // Signs in with a far-off VIP expiry, so CartoonActivity labels export as free and saves
        // on tap.
        signIn("3", "2099-12-31 23:59:59");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // third_photo on the home screen must start PassportPhotoActivity, which open builds from
        // the started intent.
        click(main, R.id.third_photo);
        PassportPhotoActivity camera = open(main, PassportPhotoActivity.class);
        // Set before the click, because the shadow's takePicture reads it within that click.
        Lens.scene = jpeg(120, 90);
        click(camera, R.id.take_photo);
        CartoonActivity cartoon = open(camera, CartoonActivity.class);
        TextView export = cartoon.findViewById(R.id.buy_member);
        Bitmap shown = awaitCartoon(cartoon);
        waitUntil("VIP label", () -> "免费导出".equals(export.getText().toString()));

        Bitmap taken = BitmapFactory.decodeByteArray(Lens.scene, 0, Lens.scene.length);
        // The cartoon keeps the photo's 120x90 size but not its pixels.
        assertEquals(taken.getWidth(), shown.getWidth());
        assertEquals(taken.getHeight(), shown.getHeight());
        assertFalse("cartoon differs from the photo", taken.sameAs(shown));

        // turn_on toggles the view between the photo taken and the cartoon. A second tap brings
        // the cartoon back.
        cartoon.findViewById(R.id.turn_on).performClick();
        assertTrue("compare shows the photo taken", taken.sameAs(showing(cartoon)));
        cartoon.findViewById(R.id.turn_on).performClick();
        assertTrue(shown.sameAs(showing(cartoon)));

        click(cartoon, R.id.buy_member);
        assertEquals("已导出动漫照片,请到相册中查看", ShadowToast.getTextOfLatestToast());
        // Exactly one insert, into the external images table: the saved cartoon.
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void pickedPhotoWithoutSignInExportOpensMember() throws Exception {
        CartoonActivity cartoon = pickFromAlbum(64, 48);
        Bitmap shown = awaitCartoon(cartoon);
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
        TextView export = cartoon.findViewById(R.id.buy_member);
        assertEquals("开通会员免费导出", export.getText().toString());

        click(cartoon, R.id.buy_member);
        // Without sign-in, the export tap leads to MemberActivity and nothing is written to the
        // gallery.
        next(cartoon, MemberActivity.class);
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void photoPickedFromDownloadsComesBackAsCartoon() throws Exception {
        // The same pick, this time through a document URI from the downloads provider instead of a
        // file URI.
        Bitmap shown = awaitCartoon(pickFromAlbum(50, 40, true));
        assertEquals(50, shown.getWidth());
        assertEquals(40, shown.getHeight());
    }

    @Test
    public void pictureWithoutAFilePathLeavesTheCameraOpen() {
        // The gallery hands back a picture that has no file path: the camera screen must stay
        // open.
        PassportPhotoActivity camera = pickInAnimeMode(pathlessGalleryPicture());
        assertFalse(camera.isFinishing());
        // Drains every started intent, since the screen may start others. None of them may name
        // CartoonActivity.
        for (Intent started; (started = shadowOf(camera).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started), String.valueOf(started.getComponent()).contains("CartoonActivity"));
        }
    }

    @Test
    public void refusedTokenShowsTheFailure() throws Exception {
        Cartoon.keyRevoked = true;
        CartoonActivity cartoon = pickFromAlbum(40, 30);
        // A refused token finishes CartoonActivity with the failure toast, and the cartoon view
        // stays without a drawable.
        waitUntil("failure", cartoon::isFinishing);
        assertEquals("制作失败稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) cartoon.findViewById(R.id.cartoon)).getDrawable());
    }

    /** Anime mode, album button, a photo picked in the gallery: the CartoonActivity that follows. */
    private CartoonActivity pickFromAlbum(int w, int h) throws Exception {
        return pickFromAlbum(w, h, false);
    }

    private CartoonActivity pickFromAlbum(int w, int h, boolean fromDownloads) throws Exception {
        // The same cache file on every call, written fresh so the picture has the size asked for.
        File file = new File(app.getCacheDir(), "picked.jpg");
        Files.write(file.toPath(), jpeg(w, h));
        return open(pickInAnimeMode(fromDownloads ? downloadsDocument(file) : Uri.fromFile(file)), CartoonActivity.class);
    }

    /** Anime mode, album button, the gallery hands this picture back: the camera screen. */
    private PassportPhotoActivity pickInAnimeMode(Uri picked) {
        // The anime extra puts PassportPhotoActivity in the mode that hands photos on to
        // CartoonActivity.
        Intent anime = new Intent(app, PassportPhotoActivity.class).putExtra("anime", "anime");
        PassportPhotoActivity camera = Robolectric.buildActivity(PassportPhotoActivity.class, anime).setup().get();
        // R.id.unknown is the album button here. It must start an ACTION_GET_CONTENT pick for a
        // result.
        camera.findViewById(R.id.unknown).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the pick as the gallery would, with the URI as data and RESULT_OK, so the
        // screen's result handling runs.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return camera;
    }

    private static Bitmap awaitCartoon(CartoonActivity cartoon) throws InterruptedException {
        // Polls, because the cartoon is set on the view some time after the screen starts.
        waitUntil("cartoon", () -> ((ImageView) cartoon.findViewById(R.id.cartoon)).getDrawable() != null);
        return showing(cartoon);
    }

    private static Bitmap showing(CartoonActivity cartoon) {
        // A drawable that is not a BitmapDrawable throws ClassCastException here, which fails the
        // test.
        return ((BitmapDrawable) ((ImageView) cartoon.findViewById(R.id.cartoon)).getDrawable()).getBitmap();
    }
}
