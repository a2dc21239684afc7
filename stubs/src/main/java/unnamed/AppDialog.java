// Stand-in for a minified AlertDialog subclass: an androidx AlertDialog whose builders create this type.
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppDialog extends AlertDialog {

    protected AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** AlertDialog.Builder whose create() gives an AppDialog with everything the builder was given. */
    public static class AppDialogBuilder extends AlertDialog.Builder {

        public AppDialogBuilder(Context context) {
            super(context);
        }

        public AppDialogBuilder(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public AppDialog create() {
            try {
                Field paramsField = AlertDialog.Builder.class.getDeclaredField("P");
                paramsField.setAccessible(true);
                Object params = paramsField.get(this);
                Field themeField = AlertDialog.Builder.class.getDeclaredField("mTheme");
                themeField.setAccessible(true);
                int theme = themeField.getInt(this);

                AppDialog dialog = new AppDialog((Context) params.getClass().getField("mContext").get(params), theme);
                Field alertField = AlertDialog.class.getDeclaredField("mAlert");
                alertField.setAccessible(true);
                Object alert = alertField.get(dialog);
                Method apply = params.getClass().getMethod("apply", alertField.getType());
                apply.setAccessible(true);
                apply.invoke(params, alert);

                boolean cancelable = params.getClass().getField("mCancelable").getBoolean(params);
                dialog.setCancelable(cancelable);
                if (cancelable) {
                    dialog.setCanceledOnTouchOutside(true);
                }
                dialog.setOnCancelListener((DialogInterface.OnCancelListener) params.getClass().getField("mOnCancelListener").get(params));
                dialog.setOnDismissListener((DialogInterface.OnDismissListener) params.getClass().getField("mOnDismissListener").get(params));
                DialogInterface.OnKeyListener keyListener = (DialogInterface.OnKeyListener) params.getClass().getField("mOnKeyListener").get(params);
                if (keyListener != null) {
                    dialog.setOnKeyListener(keyListener);
                }
                return dialog;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot build dialog", e);
            }
        }

        @Override
        public AppDialogBuilder setTitle(int titleId) {
            super.setTitle(titleId);
            return this;
        }

        @Override
        public AppDialogBuilder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public AppDialogBuilder setCustomTitle(View customTitleView) {
            super.setCustomTitle(customTitleView);
            return this;
        }

        @Override
        public AppDialogBuilder setMessage(int messageId) {
            super.setMessage(messageId);
            return this;
        }

        @Override
        public AppDialogBuilder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public AppDialogBuilder setIcon(int iconId) {
            super.setIcon(iconId);
            return this;
        }

        @Override
        public AppDialogBuilder setIcon(Drawable icon) {
            super.setIcon(icon);
            return this;
        }

        @Override
        public AppDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        @Override
        public AppDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public AppDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(textId, listener);
            return this;
        }

        @Override
        public AppDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public AppDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNeutralButton(textId, listener);
            return this;
        }

        @Override
        public AppDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNeutralButton(text, listener);
            return this;
        }

        @Override
        public AppDialogBuilder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public AppDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            super.setOnCancelListener(onCancelListener);
            return this;
        }

        @Override
        public AppDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            super.setOnDismissListener(onDismissListener);
            return this;
        }

        @Override
        public AppDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            super.setOnKeyListener(onKeyListener);
            return this;
        }

        @Override
        public AppDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            super.setItems(items, listener);
            return this;
        }

        @Override
        public AppDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            super.setAdapter(adapter, listener);
            return this;
        }

        @Override
        public AppDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            super.setSingleChoiceItems(items, checkedItem, listener);
            return this;
        }

        @Override
        public AppDialogBuilder setView(int layoutResId) {
            super.setView(layoutResId);
            return this;
        }

        @Override
        public AppDialogBuilder setView(View view) {
            super.setView(view);
            return this;
        }

        @Override
        public AppDialog show() {
            AppDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /** the same builder under its other name */
    public static class Builder extends AppDialogBuilder {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
