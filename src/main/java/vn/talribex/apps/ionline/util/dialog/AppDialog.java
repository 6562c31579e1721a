package vn.talribex.apps.ionline.util.dialog;

/** A dialog that ConfirmDialog opened. */
public interface AppDialog {
	public void dismiss();
}
