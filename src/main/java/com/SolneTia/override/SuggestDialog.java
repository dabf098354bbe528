/*
 * Dialog with the default theme; onCreate only calls the superclass and sets no content view.
 */
package com.SolneTia.override;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class SuggestDialog extends Dialog{

	public SuggestDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
