// Stand-in for MuPDF's reader screen (native, not served): a plain PDF page viewer on the platform's PdfRenderer.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Opens the document named by the intent's data when it is a content URI, else by the "ebook_name"
 * extra (a file path) or the data's path, and shows its pages one at a time. A document it cannot
 * open (not a PDF, or encrypted) shows a note.
 */
public class MuPDFActivity extends Activity {

    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private int current;
    private ImageView page;
    private TextView position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setPadding(16, 16, 16, 16);
        root.addView(title);
        page = new ImageView(this);
        page.setBackgroundColor(Color.WHITE);
        root.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        Button previous = new Button(this);
        previous.setText("<");
        position = new TextView(this);
        position.setGravity(Gravity.CENTER);
        Button next = new Button(this);
        next.setText(">");
        bar.addView(previous);
        bar.addView(position, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(next);
        root.addView(bar);
        setContentView(root);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(current - 1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(current + 1);
            }
        });

        String path = getIntent().getStringExtra("ebook_name");
        Uri data = getIntent().getData();
        if (path == null && data != null) {
            path = data.getPath();
        }
        String name = getIntent().getStringExtra("docname");
        title.setText(name != null ? name : (path != null ? new File(path).getName() : ""));
        try {
            descriptor = data != null && "content".equals(data.getScheme()) ? getContentResolver().openFileDescriptor(data, "r")
                    : ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            show(0);
        } catch (Exception e) {
            // MuPDF's reader would ask for a password on an encrypted file; here any failure to
            // open ends on this note, with no page shown and both buttons doing nothing.
            position.setText("This document could not be opened.");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Only the < and > buttons change page, and the page is fitted to the screen width, with no
     * swipe paging or pinch zoom as in MuPDF's reader view.
     */
    private void show(int index) {
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) return;
        PdfRenderer.Page pdfPage = renderer.openPage(index);
        try {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = Math.max(1, width * pdfPage.getHeight() / Math.max(1, pdfPage.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.setImageBitmap(bitmap);
        } finally {
            pdfPage.close();
        }
        current = index;
        position.setText((index + 1) + " / " + renderer.getPageCount());
    }
}
