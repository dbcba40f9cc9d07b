package com.example.id_photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.Cartoon;
import stubserver.StubServer;

/** J14: a photo taken or picked in the anime mode of PassportPhotoActivity comes back as a cartoon on CartoonActivity. */
@RunWith(TestSupport.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CartoonTest.Lens.class)
public class CartoonTest {

    /** The device camera: its picture is the JPEG the test puts in front of it. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        static byte[] scene;
        @RealObject Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(scene, camera);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        LoginBean.Companion.updateUserInfo("");
    }

    @After
    public void tearDown() {
        Cartoon.keyRevoked = false;
    }

    @Test
    public void takenPhotoComesBackAsCartoonAndVipExportsIt() throws Exception {
        signInVip("880014");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.third_photo).performClick();
        PassportPhotoActivity camera = Robolectric.buildActivity(PassportPhotoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Bitmap photo = scene(120, 90);
        Lens.scene = jpeg(photo);
        camera.findViewById(R.id.take_photo).performClick();
        idle();
        CartoonActivity cartoon = next(camera, CartoonActivity.class);
        TextView export = cartoon.findViewById(R.id.buy_member);
        Bitmap shown = awaitCartoon(cartoon);
        TestSupport.waitUntil("VIP label", () -> "免费导出".equals(export.getText().toString()));

        Bitmap taken = BitmapFactory.decodeByteArray(Lens.scene, 0, Lens.scene.length);
        assertEquals(taken.getWidth(), shown.getWidth());
        assertEquals(taken.getHeight(), shown.getHeight());
        assertFalse("cartoon differs from the photo", taken.sameAs(shown));

        cartoon.findViewById(R.id.turn_on).performClick();
        assertTrue("compare shows the photo taken", taken.sameAs(showing(cartoon)));
        cartoon.findViewById(R.id.turn_on).performClick();
        assertTrue(shown.sameAs(showing(cartoon)));

        export.performClick();
        idle();
        assertEquals("已导出动漫照片,请到相册中查看", ShadowToast.getTextOfLatestToast());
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

        export.performClick();
        Intent started = shadowOf(cartoon).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MemberActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void refusedTokenShowsTheFailure() throws Exception {
        Cartoon.keyRevoked = true;
        CartoonActivity cartoon = pickFromAlbum(40, 30);
        TestSupport.waitUntil("failure", cartoon::isFinishing);
        assertEquals("制作失败稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) cartoon.findViewById(R.id.cartoon)).getDrawable());
    }

    /** A VIP user as the backend keeps it, signed in by code as LoginActivity.signedIn leaves it. */
    private void signInVip(String id) {
        Map<String, String> user = new ConcurrentHashMap<>();
        user.put("id", id);
        user.put("mobile", "13800" + id);
        user.put("vip", "3");
        user.put("vipexpiretime", "2099-12-31 23:59:59");
        StubServer.USERS.put(id, user);
        String json = "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":" + id
                + ",\"vip\":\"3\",\"vipexpiretime\":\"2099-12-31 23:59:59\"}}";
        app.getSharedPreferences("code", Context.MODE_PRIVATE).edit()
                .putString("userInfo", json).putInt("userId", Integer.parseInt(id)).commit();
        LoginBean.Companion.updateUserInfo(json);
    }

    /** Anime mode, album button, a photo picked in the gallery: the CartoonActivity that follows. */
    private CartoonActivity pickFromAlbum(int w, int h) throws Exception {
        Intent anime = new Intent(app, PassportPhotoActivity.class).putExtra("anime", "anime");
        PassportPhotoActivity camera = Robolectric.buildActivity(PassportPhotoActivity.class, anime).setup().get();
        camera.findViewById(R.id.unknown).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(scene(w, h)));
        }
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return next(camera, CartoonActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Bitmap awaitCartoon(CartoonActivity cartoon) throws InterruptedException {
        TestSupport.waitUntil("cartoon", () -> ((ImageView) cartoon.findViewById(R.id.cartoon)).getDrawable() != null);
        return showing(cartoon);
    }

    private static Bitmap showing(CartoonActivity cartoon) {
        return ((BitmapDrawable) ((ImageView) cartoon.findViewById(R.id.cartoon)).getDrawable()).getBitmap();
    }

    /** A face-like scene: light background, a darker disc and a band of colour. */
    private static Bitmap scene(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int dx = x - w / 2, dy = y - h / 2;
                boolean face = dx * dx + dy * dy < (h / 3) * (h / 3);
                b.setPixel(x, y, face ? Color.rgb(200, 150 + x % 40, 120) : Color.rgb(230 - y, 240 - x, 250));
            }
        }
        return b;
    }

    private static byte[] jpeg(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
