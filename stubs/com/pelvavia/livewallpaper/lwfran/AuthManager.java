package com.pelvavia.livewallpaper.lwfran;

import android.content.Context;

/**
 * Stand-in for the licence-server client, which cannot be had here. It always refuses:
 * the download of the authorisation never starts and the result is never 1 (authorised).
 */
public class AuthManager {

	public AuthManager(Context context) {
	}

	/**
	 * 認証ダウンロード開始。サーバーがないため常に失敗する。
	 */
	public boolean startDownloadAuth(String contentsId) {
		return false;
	}

	/**
	 * 認証結果。1 のときだけ認証済み。常に 0 を返す。
	 */
	public int getResult() {
		return 0;
	}
}
