/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager from the given
 * context.
 */
package cn.welrefen.login.lib.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

	public static void showSoftKeyboard(EditText editText,
			Context activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the keyboard on the field and then also toggles it forced on; a toggle flips
		// the current state, so a call while the keyboard is already shown may hide it.
		imm.showSoftInput(editText,
				InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void hideSoftKeyboard(EditText editText, Context activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides by the field's window token with no extra flags.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		
		
	}

}
