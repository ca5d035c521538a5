/*
 * Tells the user authorisation could not start through a lone alert, with no layout of its own,
 * and finishes the activity when that alert is dismissed.
 */
package com.pelvavia.livewallpaper.lwfran;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 認証エラー表示。認証を開始できなかったことを伝え、閉じると終了する。
 */
public class ErrorMsgActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage("Authorisation could not be started.")
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
