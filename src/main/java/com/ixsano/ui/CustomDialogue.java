/*
 * A dialog that shows the drawable of a given ImageView in a larger layout, with a cross button
 * that dismisses it.
 */
package com.ixsano.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;

public class CustomDialogue extends Dialog {

    public Activity c;
    public ImageView mImageView;

    public CustomDialogue(Activity a, ImageView imageView) {
        super(a);
        this.c = a;
        this.mImageView = imageView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        setContentView(R.layout.custom_fullimage_dialog);
        ImageView fullImageView = findViewById(R.id.imageView);
        TextView crossButton = findViewById(R.id.cross_btn);
        // Takes the drawable from the passed view when the dialog is created; no new image is
        // loaded.
        fullImageView.setImageDrawable(mImageView.getDrawable());

        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
