// Stand-in for the support library's AlertDialog.Builder (ProGuard name android.support.v7.a.p); hands on to android.app.AlertDialog.Builder.
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class p {

    protected final AlertDialog.Builder builder;

    public p(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /** setTitle. */
    public p a(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    /** setMessage. */
    public p b(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    /** setPositiveButton. */
    public p a(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    /** setPositiveButton. */
    public p a(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    /** setNegativeButton. */
    public p b(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    /** setNegativeButton. */
    public p b(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** setOnDismissListener. */
    public p a(DialogInterface.OnDismissListener listener) {
        builder.setOnDismissListener(listener);
        return this;
    }

    /** show. */
    public AlertDialog c() {
        return builder.show();
    }
}
