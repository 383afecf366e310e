package org.cocos2dx.lua;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mrwujay.cascade.activity.RegionActivity;

import org.cocos2dx.TestSupport;
import org.cocos2dx.extension.cropImage.CropImage;
import org.cocos2dx.extension.deviceEX;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import zxing.android.scanner.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class AppActivityPickersTest {
    private AppActivity app;

    @Before
    public void setUp() {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        app = TestSupport.start();
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    private IntentForResult next() {
        return shadowOf(app).getNextStartedActivityForResult();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, IntentForResult started) {
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup();
    }

    /** Hands the result of a finished activity back to AppActivity. */
    private void answer(IntentForResult started, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(app).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private File png(String name, int width, int height) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private ShadowAlertDialog chooser() {
        AppActivity.ToSelectIcon();
        TestSupport.idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private int iconWidth() {
        return BitmapFactory.decodeFile(new File(app.getFilesDir(), "MyIcon.png").getPath()).getWidth();
    }

    /** Runs CropImage on the crop AppActivity started and presses the button. */
    private void crop(String button) {
        IntentForResult started = next();
        CropImage cropImage = open(CropImage.class, started).get();
        TestSupport.view(cropImage, button).performClick();
        answer(started, cropImage);
    }

    @Test
    public void selectIconFromGalleryOrCamera() throws Exception {
        ShadowAlertDialog dialog = chooser();
        assertEquals(Arrays.asList("手机相册", "手机拍照", "取消"), Arrays.asList(dialog.getItems()));
        dialog.clickOnItem(0);
        IntentForResult pick = next();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(app).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(png("p.png", 900, 600))));
        crop("确定");
        assertEquals(List.of("IconSelectReturn(MyIcon.png)"), TestSupport.nativeCalls("IconSelect"));
        assertEquals(600, iconWidth());

        chooser().clickOnItem(1);
        IntentForResult capture = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.intent.getParcelableExtra("output"))) {
            Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app).receiveResult(capture.intent, RESULT_OK, null);
        crop("确定");
        assertEquals(2, TestSupport.nativeCalls("IconSelect").size());
        assertEquals(300, iconWidth());

        chooser().clickOnItem(2);
        assertNull(next());
        shadowOf(app).receiveResult(capture.intent, RESULT_CANCELED, null);
        assertNull(next());
        shadowOf(app).receiveResult(capture.intent, RESULT_OK, null);
        crop("取消");
        shadowOf(app).receiveResult(capture.intent, RESULT_OK, null);
        IntentForResult started = next();
        CropImage cropImage = open(CropImage.class, started).get();
        cropImage.onBackPressed();
        answer(started, cropImage);
        shadowOf(app).receiveResult(started.intent, RESULT_OK, new Intent());
        assertNull(next());
        assertEquals(2, TestSupport.nativeCalls("IconSelect").size());
    }

    @Test
    public void olderIconResultCodes() throws Exception {
        File photo = png("old.png", 400, 200);
        app.onActivityResult(0, RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult crop = next();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        Uri media = Uri.parse("content://gallery.test/images/7");
        shadowOf(app.getContentResolver()).setCursor(media, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return photo.getPath(); }
            @Override public void close() { }
        });
        app.onActivityResult(0, RESULT_OK, new Intent().setData(media));
        assertEquals(Uri.fromFile(photo), next().intent.getData());

        app.onActivityResult(1, RESULT_OK, null);
        IntentForResult zoom = next();
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")), zoom.intent.getData());
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888));
        shadowOf(app).receiveResult(crop.intent, RESULT_OK, data);
        shadowOf(app).receiveResult(zoom.intent, RESULT_OK, data);
        shadowOf(app).receiveResult(crop.intent, RESULT_CANCELED, null);
        shadowOf(app).receiveResult(zoom.intent, RESULT_CANCELED, null);
        assertEquals(2, TestSupport.nativeCalls("IconSelect").size());
        assertEquals(240, iconWidth());
    }

    @Test
    public void selectPhotoSampledDownAndNamed() throws Exception {
        AppActivity.setSeclectPhotoCallback(7);
        AppActivity.setSeclectPhotoCallback(8);
        assertTrue(TestSupport.luaCalls().contains("releaseLuaFunction(7)"));
        File text = new File(app.getCacheDir(), "t.txt");
        try (OutputStream out = new FileOutputStream(text)) {
            out.write("no picture".getBytes());
        }
        for (File file : new File[] {png("big.png", 1000, 600), png("small.png", 300, 200), text}) {
            AppActivity.ToSelectPhoto();
            TestSupport.idle();
            shadowOf(app).receiveResult(next().intent, RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        List<String> lua = TestSupport.luaCalls();
        lua = lua.subList(lua.size() - 3, lua.size());
        assertEquals("callLuaFunctionWithString(8, )", lua.get(2));
        int[] widths = {500, 300};
        for (int i = 0; i < 2; i++) {
            String name = lua.get(i).replaceAll(".*8, (.*)\\)", "$1");
            assertTrue(name, name.matches("[0-9a-f-]{36}\\.png"));
            assertEquals(widths[i], BitmapFactory.decodeFile(new File(app.getFilesDir(), name).getPath()).getWidth());
        }
    }

    private Camera startScan(ActivityController<CaptureActivity> controller) {
        SurfaceView view = (SurfaceView) content(controller.get());
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        return ReflectionHelpers.getField(controller.get(), "camera");
    }

    @Test
    public void scanQRCode() throws Exception {
        AppActivity.StartScanQRCode();
        IntentForResult scan = next();
        ActivityController<CaptureActivity> controller = open(CaptureActivity.class, scan);
        Camera camera = startScan(controller);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(controller.get().isFinishing());
        BitMatrix code = new QRCodeWriter().encode("扫码 https://a.cn/?x=1", BarcodeFormat.QR_CODE,
                size.height, size.height, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (x < size.height && code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(shadowOf(camera).isReleased());
        answer(scan, controller.get());

        AppActivity.StartScanQRCode();
        scan = next();
        controller = open(CaptureActivity.class, scan);
        camera = startScan(controller);
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.get().onBackPressed();
        answer(scan, controller.get());
        assertEquals(List.of("ScanQRCodeReturn(扫码 https://a.cn/?x=1)"), TestSupport.nativeCalls("ScanQRCode"));
    }

    @Test
    public void selectRegion() {
        AppActivity.ToSelectReegionalism();
        IntentForResult pick = next();
        RegionActivity region = open(RegionActivity.class, pick).get();
        ListView list = (ListView) content(region);
        for (String name : new String[] {"广东省", "广州市", "天河区"}) {
            int i = 0;
            while (!name.equals(list.getItemAtPosition(i))) {
                i++;
            }
            list.performItemClick(null, i, i);
        }
        answer(pick, region);

        AppActivity.ToSelectReegionalism();
        pick = next();
        region = open(RegionActivity.class, pick).get();
        region.onBackPressed();
        answer(pick, region);
        assertEquals(List.of("ReegionalismReturn(510630, 广东省, 广州市, 天河区)"), TestSupport.nativeCalls("Reegionalism"));
    }

    @Test
    public void createQRCodeDecodesBack() throws Exception {
        File png = new File(app.getCacheDir(), "qrCode.png");
        for (String text : new String[] {"first", "二维码 QR ✓ 123"}) {
            assertTrue(deviceEX.createQRCode(text, 240, app.getCacheDir().getPath()));
        }
        Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        assertEquals(240, w);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals("二维码 QR ✓ 123", new QRCodeReader().decode(image).getText());
    }
}
