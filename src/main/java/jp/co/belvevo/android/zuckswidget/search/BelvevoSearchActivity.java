/*
 * Hosts a search screen whose layout is set once in onCreate, while each onStart builds a fresh
 * BelvevoSearch helper. The helper is given the view ids, the history row layout and the delete
 * dialog strings, and then loads the history. It then receives the URL resource and a ref value
 * taken from the launching intent, and starts voice search when the intent asks for it. onStop
 * deletes the helper and finishes the activity, and onActivityResult forwards results with request
 * code 0 to the helper.
 */
package jp.co.belvevo.android.zuckswidget.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.pelvavia.livewallpaper.lwfran.R;

import jp.co.belvevo.android.zuckswidget.search.jar.BelvevoSearch;

public class BelvevoSearchActivity extends Activity{

	private static final String TAG = "BelvevoSearchActivity_mm";
	private BelvevoSearch mBelvevoSearch;

	/**
	 * アクティビティー作成時に呼ばれる。検索画面のレイアウトを設定する。
	 * @param savedInstanceState
	 */
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate : ");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvevo_search); 
	}

	/**
	 * アクティビティー開始時に毎回呼ばれる。検索部品を生成して設定する。
	 */
	public void onStart() {
		Log.d(TAG, "onStart() : ");
		super.onStart();

		// A new helper is made on every start; the previous one was deleted and cleared in onStop.
		mBelvevoSearch = new BelvevoSearch(this);

		mBelvevoSearch.setSearchLayout(R.id.belvevo_search_editText,
				R.id.belvevo_search_btn, R.id.belvevo_search_speak_btn,
				R.id.listview);

		// 履歴リストの編集変更
		mBelvevoSearch.setListLayout(R.layout.belvevo_search_list,
				R.id.belvevo_search_list_text,
				R.id.belvevo_search_list_delete_image,
				R.id.belvevo_search_list_edit_image);

		// 履歴削除時のメッセージ
		mBelvevoSearch.setListDeleteString(R.string.zukcs_search_delete_message,
				R.string.zukcs_search_delete_message_yes,
				R.string.zukcs_search_delete_message_no);

		mBelvevoSearch.setSearchHistoryList();

		// With an extra of "w", the ref becomes "w_" followed by the resource string; with no
		// extra, it is the resource string alone.
		String refValue = getIntent().getStringExtra("RefValue");
		if (refValue == null) {
			refValue = getResources().getString(R.string.belvevo_search_ref);
		} else {
			refValue = refValue + "_"
					+ getResources().getString(R.string.belvevo_search_ref);
		}
		mBelvevoSearch.setStringResId(R.string.belvevo_search_url, refValue);
		
		String callByDeviceName = getIntent().getStringExtra("SearchType");
		// Only the exact string "voice" starts voice search; a missing extra just compares false.
		if ("voice".equals(callByDeviceName)) {
			mBelvevoSearch.startVoiceSearch();
		}
		Log.v(TAG, "onStart() : searchType is " + callByDeviceName + " ref is " + refValue);
	}

	/**
	 * アクティビティーが停止されるとき呼ばれる。検索部品を破棄してアクティビティーを終了する。
	 */
	public void onStop() {
		Log.d(TAG, "onStop() : ");
		super.onStop();
		if (mBelvevoSearch != null) {
			mBelvevoSearch.delete();
			mBelvevoSearch = null;
		}
		// Finishing on stop means a stopped search screen is never resumed; the next launch
		// creates it again.
		finish();
	}

	/**
	 * Configuration に変更があった時によばれる
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged() : newConfig is " + newConfig);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 音声認識結果を受け取る処理
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult : resultCode is " + resultCode);
		// Request code 0 is treated as the voice recognition result; other request codes are
		// ignored.
		if (requestCode == 0) {
			mBelvevoSearch.setVoiceResultList(data, resultCode);
		}
	}

}
