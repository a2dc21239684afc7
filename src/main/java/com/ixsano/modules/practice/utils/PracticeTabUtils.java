package com.ixsano.modules.practice.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.hinkhoj.questionbank.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers of the practice tab: sharing a practice result card as a picture.
 */
public class PracticeTabUtils {

    /**
     * Draws the view as it stands into a bitmap, its own background first (white if it has none).
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the card view as a PNG in the external cache and opens the share chooser with it. Runs
     * after the view's next layout pass so the card shows its final numbers.
     */
    public void shareViewAsCard(final Context context, final View cardView) {
        try {
            cardView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = new File(context.getExternalCacheDir(), "practice_result.png");
                        FileOutputStream outputStream = new FileOutputStream(file);
                        try {
                            getBitmapFromView(cardView).compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                        file.setReadable(true, false);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        intent.setType("image/*");
                        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
                        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(chooser);
                    } catch (IOException e) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }
}
