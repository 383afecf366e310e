package org.cocos2dx.extension.cropImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture at the "image-path" extra with the crop it will make: the largest centred
 * area of aspectX:aspectY. "确定" writes the cropped picture back to image-path and returns
 * RESULT_OK with the extra image-path; "取消" or Back returns RESULT_CANCELED.
 */
public class CropImage extends Activity {
    public static final String IMAGE_PATH = "image-path";
    // Pictures are sampled down until their longer side fits, so a camera photo fits in memory.
    private static final int MAX_SIDE = 2048;

    private String mImagePath;
    private Bitmap mBitmap;
    private Rect mCrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mImagePath = intent.getStringExtra(IMAGE_PATH);
        mBitmap = mImagePath == null ? null : decode(mImagePath);
        if (mBitmap == null) {
            finish();
            return;
        }
        mCrop = cropRect(mBitmap.getWidth(), mBitmap.getHeight(),
                intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.addView(new CropView(this), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button save = new Button(this);
        save.setText("确定");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The largest area of aspectX:aspectY centred in width x height; all of it without an aspect. */
    static Rect cropRect(int width, int height, int aspectX, int aspectY) {
        int w = width;
        int h = height;
        if (aspectX > 0 && aspectY > 0) {
            h = (int) ((long) width * aspectY / aspectX);
            if (h > height) {
                h = height;
                w = (int) ((long) height * aspectX / aspectY);
            }
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private void saveAndFinish() {
        Bitmap cropped = Bitmap.createBitmap(mBitmap, mCrop.left, mCrop.top, mCrop.width(), mCrop.height());
        try {
            FileOutputStream out = new FileOutputStream(mImagePath);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra(IMAGE_PATH, mImagePath);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The picture fitted in the view, the part outside the crop dimmed, the crop outlined. */
    private class CropView extends View {
        private final Paint mDim = new Paint();
        private final Paint mFrame = new Paint();

        CropView(Context context) {
            super(context);
            mDim.setColor(0x99000000);
            mFrame.setColor(Color.WHITE);
            mFrame.setStyle(Paint.Style.STROKE);
            mFrame.setStrokeWidth(3);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(),
                    (float) getHeight() / mBitmap.getHeight());
            float dx = (getWidth() - mBitmap.getWidth() * scale) / 2;
            float dy = (getHeight() - mBitmap.getHeight() * scale) / 2;
            RectF picture = new RectF(dx, dy, dx + mBitmap.getWidth() * scale, dy + mBitmap.getHeight() * scale);
            RectF crop = new RectF(dx + mCrop.left * scale, dy + mCrop.top * scale,
                    dx + mCrop.right * scale, dy + mCrop.bottom * scale);
            canvas.drawBitmap(mBitmap, null, picture, null);
            canvas.drawRect(picture.left, picture.top, picture.right, crop.top, mDim);
            canvas.drawRect(picture.left, crop.bottom, picture.right, picture.bottom, mDim);
            canvas.drawRect(picture.left, crop.top, crop.left, crop.bottom, mDim);
            canvas.drawRect(crop.right, crop.top, picture.right, crop.bottom, mDim);
            canvas.drawRect(crop, mFrame);
        }
    }
}
