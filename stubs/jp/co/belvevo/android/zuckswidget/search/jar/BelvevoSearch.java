package jp.co.belvevo.android.zuckswidget.search.jar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Stand-in for the search library that the search screen drives; the library itself is not
 * served. It joins the screen's views, keeps the search history in the app's preferences,
 * opens the search address in the browser and starts voice recognition.
 */
public class BelvevoSearch {

	private static final String PREF_NAME = "belvevo_search";
	private static final String PREF_HISTORY = "history";
	private static final int VOICE_REQUEST_CODE = 0;

	private Activity mActivity;
	private EditText mEditText;
	private ListView mListView;

	private int mRowLayoutId;
	private int mTextId;
	private int mDeleteImageId;
	private int mEditImageId;

	private int mDeleteMessageId;
	private int mDeleteYesId;
	private int mDeleteNoId;

	private int mUrlId;
	private String mRef;

	public BelvevoSearch(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 検索画面の部品を設定する。検索ボタンは入力欄の語を、音声ボタンは音声検索を行う。
	 */
	public void setSearchLayout(int editTextId, int searchButtonId, int speakButtonId, int listViewId) {
		mEditText = (EditText) mActivity.findViewById(editTextId);
		mListView = (ListView) mActivity.findViewById(listViewId);
		mActivity.findViewById(searchButtonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(mEditText.getText().toString());
			}
		});
		mActivity.findViewById(speakButtonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startVoiceSearch();
			}
		});
	}

	/**
	 * 履歴リストの行レイアウトを設定する。
	 */
	public void setListLayout(int rowLayoutId, int textId, int deleteImageId, int editImageId) {
		mRowLayoutId = rowLayoutId;
		mTextId = textId;
		mDeleteImageId = deleteImageId;
		mEditImageId = editImageId;
	}

	/**
	 * 履歴削除時のメッセージを設定する。
	 */
	public void setListDeleteString(int messageId, int yesId, int noId) {
		mDeleteMessageId = messageId;
		mDeleteYesId = yesId;
		mDeleteNoId = noId;
	}

	/**
	 * 検索 URL の文字列と ref を設定する。
	 */
	public void setStringResId(int urlId, String ref) {
		mUrlId = urlId;
		mRef = ref;
	}

	/**
	 * 保存された履歴を新しい順にリストに表示する。
	 */
	public void setSearchHistoryList() {
		final List<String> history = loadHistory();
		mListView.setAdapter(new ArrayAdapter<String>(mActivity, mRowLayoutId, mTextId, history) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				final String word = getItem(position);
				row.findViewById(mEditImageId).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mEditText.setText(word);
						mEditText.setSelection(word.length());
					}
				});
				row.findViewById(mDeleteImageId).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDelete(word);
					}
				});
				return row;
			}
		});
		setSearchOnItemClick();
	}

	/**
	 * 音声認識を開始する。結果はアクティビティーの onActivityResult に届く。
	 */
	public void startVoiceSearch() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		mActivity.startActivityForResult(intent, VOICE_REQUEST_CODE);
	}

	/**
	 * 音声認識結果をリストに表示する。キャンセル時は何もしない。
	 */
	public void setVoiceResultList(Intent data, int resultCode) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		ArrayList<String> words = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		mListView.setAdapter(new ArrayAdapter<String>(mActivity,
				android.R.layout.simple_list_item_1, words));
		setSearchOnItemClick();
	}

	/**
	 * 入力欄を消去し、部品を手放す。
	 */
	public void delete() {
		mEditText.setText("");
		mEditText = null;
		mListView = null;
		mActivity = null;
	}

	private void setSearchOnItemClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search((String) parent.getItemAtPosition(position));
			}
		});
	}

	private void search(String word) {
		word = word.trim();
		if (word.length() == 0) {
			return;
		}
		String url;
		try {
			url = mActivity.getString(mUrlId, URLEncoder.encode(word, "UTF-8"), mRef);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		List<String> history = loadHistory();
		history.remove(word);
		history.add(0, word);
		saveHistory(history);
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private void confirmDelete(final String word) {
		new AlertDialog.Builder(mActivity)
				.setMessage(mDeleteMessageId)
				.setPositiveButton(mDeleteYesId, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<String> history = loadHistory();
						history.remove(word);
						saveHistory(history);
						setSearchHistoryList();
					}
				})
				.setNegativeButton(mDeleteNoId, null)
				.show();
	}

	private SharedPreferences preferences() {
		return mActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private List<String> loadHistory() {
		List<String> history = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(preferences().getString(PREF_HISTORY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				history.add(array.getString(i));
			}
		} catch (JSONException e) {
			// A history that cannot be read starts empty.
		}
		return history;
	}

	private void saveHistory(List<String> history) {
		preferences().edit().putString(PREF_HISTORY, new JSONArray(history).toString()).commit();
	}
}
