/*
 * Draws a live wallpaper whose engine loads bitmap resources chosen by list settings in the
 * default shared preferences, scales them by the display height, and paints a background plus a
 * centered search-bar image on each redraw, with a separate image in landscape. Redraws come from
 * surface, visibility, scroll-offset and preference changes, and each resets mWidth to 0 so the
 * display size and scale are read again. Lifting a finger on the bar in portrait opens a search
 * activity, with its right end mapped to voice. An authorization gate runs only when
 * AUTH_CONTENTS_ID is non-null; its result is stored as "authorized" in package-private
 * preferences, and the frame stays black while that value is 0.
 */
package com.pelvavia.livewallpaper.lwfran;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import jp.co.belvevo.android.zuckswidget.search.BelvevoSearchActivity;

/**
 * 壁紙表示メインメソッド
 *
 *
 */
public class LiveWallService extends WallpaperService {
	/**
	 * Set by startAuth and shared through the static field by every engine of the process.
	 */
	public static AuthManager					m_authManager;
	/**
	 * The authorization block in drawFrame(Canvas) runs only when this id is non-null and debugFlg
	 * is false.
	 */
	private static final String  				AUTH_CONTENTS_ID = null;

	//画像サイズ
	private static final float					DEFAULT_IMAGE_SIZE_WIDTH = 480;
	/**
	 * Design size of the artwork; scaleNum divides the display height by the height in portrait
	 * and by the width in landscape.
	 */
	private static final float					DEFAULT_IMAGE_SIZE_HEIGHT = 854;
	
	//ロゴの位置
	private static final int					LOGO_TOP_Y = 48;
	private static final int					LOGO_BOTTOM_Y = LOGO_TOP_Y + 32;
	
	//ボタンの位置
	private static final int					BUTTON_TOP_Y = 48;
	private static final int					BUTTON_BOTTOM_Y = BUTTON_TOP_Y + 32;
	
	//注意書きの位置
	private static final int					COPY_TOP_Y = 100;
	private static final int					COPY_BOTTOM_Y = COPY_TOP_Y;
	
	/**
	 * Gates both debugLog output and the authorization check, so setting it true also turns the
	 * check off.
	 */
	private boolean 							debugFlg = false;

	private final Handler    					mHandler = new Handler();
	private Canvas 								canvas;
	private Resources  							res;

	private boolean 							mScreenOrientation = false;
	/**
	 * Lives on the service rather than the engine, so startAuth runs at most once per service
	 * instance, even when several engines draw.
	 */
	private boolean								bAuthDid = false;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
     * メインエンジン作成処理
     *
     */
	@Override
	public WallpaperService.Engine onCreateEngine() {
		//初期化処理
		res = getResources();
		
		// Resources are cached before the engine is built because the engine constructor decodes
		// bitmaps through res.
		return new MyEngine();
	}

	/**
	 * メイン処理
	 *
	 */
	private class MyEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		private Bitmap 								bgBitmap;		//背景
		private Bitmap 								chaBitmap;		//キャラ
		private Bitmap 								shadowBitmap;	//背景影
		private Bitmap 								logoBitmap;		//ロゴ
		private Bitmap 								copyBitmap;		//コピー
		
		private Bitmap 								landscapeBitmap;		//横画面時の背景 
		
		//検索窓
		private Bitmap 								searchBaseDefaultBitmap;
		private Bitmap 								searchBasePressBitmap;
		private Bitmap 								searchMikeBitmap;
		private Bitmap 								searchWordBitmap;
		
		/**
		 * Ratio of display height to design height, recomputed by getWh; it sizes the background,
		 * the search bar and its touch area.
		 */
		private float 								scaleNum = 1; 

		private Paint 								mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		//リソース設定
		private int									selectSlideType = 0;		//リスト選択項目_スライドタイプ
		private int									selectBgType = 0;			//リスト選択項目_背景
		private int									selectCharaType = 0;		//リスト選択項目_キャラ
		private int									selectLogoPos = 0;			//リスト選択項目_ロゴ位置
		/**
		 * Character index actually in use, as distinct from the setting: fixed values come from
		 * the preference, and setting 5 derives it from the hour of the day.
		 */
		private int                                 setCharaType = 0;
		
		/**
		 * Zero means the display size is unknown; drawFrame(Canvas) then calls getWh, so each
		 * event that needs a fresh size sets it to 0 before drawing.
		 */
		private int									mWidth; 
		/**
		 * Last xPixelOffset from the launcher, used to scroll the background when the slide type
		 * is non-zero.
		 */
		private float								mOffset; 
		private int									mHeight; 

		private Matrix                              matrix;


		//---------------------
		MyEngine() {
			debugLog("MyEngine()------");
			System.gc();
			
			matrix = new Matrix(); 

			//設定情報の読み込み
			SharedPreferences setting = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// Registered here and unregistered in onDestroy, so each engine reacts to setting
			// changes only while it exists.
			setting.registerOnSharedPreferenceChangeListener(this);
			getPreferencesStates();

			// Preferences must be read before setImage because the background and character
			// choices depend on them.
			setImage();
		}

		//---------------------
		private void debugLog(String logstr) {
			if(debugFlg == true){
				Log.d("TEST",logstr);
			}
		}
		
		
		//---------------------
		public void reSetAllImage() {
			debugLog("イメージ初期化------");
			if (bgBitmap != null) {
				bgBitmap.recycle();
				bgBitmap = null;
			}
			if (chaBitmap != null) {
				chaBitmap.recycle();
				chaBitmap = null;
			}
			if (shadowBitmap != null) {
				shadowBitmap.recycle();
				shadowBitmap = null;
			}
			if (logoBitmap != null) {
				logoBitmap.recycle();
				logoBitmap = null;
			}
			if (copyBitmap != null) {
				copyBitmap.recycle();
				copyBitmap = null;
			}
			if (landscapeBitmap != null) {
				landscapeBitmap.recycle();
				landscapeBitmap = null;
			}
			
			if (searchBaseDefaultBitmap != null) {
				searchBaseDefaultBitmap.recycle();
				searchBaseDefaultBitmap = null;
			}
			if (searchBasePressBitmap != null) {
				searchBasePressBitmap.recycle();
				searchBasePressBitmap = null;
			}
			if (searchMikeBitmap != null) {
				searchMikeBitmap.recycle();
				searchMikeBitmap = null;
			}
			if (searchWordBitmap != null) {
				searchWordBitmap.recycle();
				searchWordBitmap = null;
			}
			// Clearing the width also forces the next frame to re-read the display size.
			mWidth = 0;

			debugLog("イメージ初期化/------");
		}

		//---------------------
		public void getPreferencesStates() {
			
			debugLog("設定情報の読み込み------");
			
			//設定情報の読み込み
			SharedPreferences setting = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());

			// Each list value is stored as a string and parsed, with "0" as the default when the
			// key is absent; a non-numeric value makes parseInt throw.
			selectSlideType = Integer.parseInt(setting.getString("list_slide_key", "0"));
			selectBgType = Integer.parseInt(setting.getString("list_bg_key", "0"));
			selectCharaType = Integer.parseInt(setting.getString("list_chara_key", "0"));
			
			//時間固定で表示
			if(selectCharaType>0 && selectCharaType<4 ){
				// Only values 1 to 3 are copied here; other settings leave setCharaType as it was,
				// and setting 5 is resolved from the clock in setImage.
				setCharaType = selectCharaType;
			}

			selectLogoPos = Integer.parseInt(setting.getString("list_logopos_key", "0"));
		}
//---------------------------------------------------------------------
		public void startAuth( Context c){
			// Stores its result in preferences named after the package, separate from the default
			// preferences that hold the wallpaper settings.
			SharedPreferences settings = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
			
			int iRetVal = 0;
			// The flag is cleared to 0 first, so any failure below leaves the wallpaper
			// unauthorized.
			settings.edit().putInt("authorized", iRetVal ).commit();;
			
			m_authManager = new AuthManager( c);
			
			boolean bRet =m_authManager.startDownloadAuth(AUTH_CONTENTS_ID); 
			if(!bRet){

				Intent errintent = new Intent(c, ErrorMsgActivity.class);
				// The new-task flag is needed because the activity is started from a service
				// context rather than from an activity.
				errintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				c.startActivity(errintent);
				
			}else{
				int iRet =m_authManager.getResult();
				// Only a result of exactly 1 from the manager marks the wallpaper as authorized.
				if( iRet == 1){
					iRetVal =1;
					settings.edit().putInt("authorized", iRetVal ).commit();;
				}
			}
			
		}
			
//---------------------------------------------------------------------
		
		
		//---------------------
		/**
		 * 最初に呼ばれる
		 *
		 */
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			debugLog("エンジン作成------");
			super.onCreate(surfaceHolder);
			System.gc();
			// Without this, onTouchEvent would never receive the taps that open the search screen.
			setTouchEventsEnabled(true);
			
		}


		@Override
		/**
		 * エンジン破棄処理
		 *
		 */
		public void onDestroy() {
			debugLog("エンジン破棄------");
			super.onDestroy();
			
			// The listener was registered in the constructor; a destroyed engine must not redraw.
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
					.unregisterOnSharedPreferenceChangeListener(this);

			//画像データ解放
			reSetAllImage();
		}


		@Override
		/**
		 * サーフェイス生成処理
		 *
		 */
		public void onSurfaceCreated(SurfaceHolder holder) {
			debugLog("サーフェイス生成------");
			super.onSurfaceCreated(holder);
		}


		@Override
		/**
		 * サーフェイス破棄処理
		 *
		 */
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
            debugLog("サーフェイス破棄------");
			// Drops any pending redraw so nothing draws on a surface that no longer exists.
			mHandler.removeCallbacks(mDrawCube);
		}
		
        //---------------------
        private String getSystemTime() {
            //現在時刻
            java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("HH");
            // The "HH" pattern gives the hour from 00 to 23 in the default time zone, parsed later
            // as a decimal number.
            java.sql.Date currentTime = new java.sql.Date(System.currentTimeMillis());
            return simpleDateFormat.format(currentTime);
        }

		@Override
		/**
		 * サーフェイス変更処理
		 *
		 */
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
            debugLog("onSurfaceChanged------");
			super.onSurfaceChanged(holder, format, width, height);

			// Refreshes the hour-based character before the frame is drawn.
			autChangeTimeNoGet();
			
			mScreenOrientation = false;
			// Orientation is taken from the surface here, but after mWidth is cleared getWh sets
			// it again from the display size.
			if(height<width){
				mScreenOrientation = true;
			}
			
			
			mWidth = 0;
			//描画実行
			drawFrame();
			
            debugLog("onSurfaceChanged------/");
		}


		@Override
		/**
		 * 可視化変更処理
		 *
		 */
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			debugLog("onVisibilityChanged------");
			debugLog("visible------"+visible);
			// On becoming visible, settings are read and bitmaps decoded again, so changes made
			// while hidden show at once.
			if (visible) {
				//設定情報の再読み込み
				getPreferencesStates();
				
				//画像セット
				setImage();
				
				mWidth = 0;
				//描画実行
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawCube);
			}
		}


		@Override
		/**
		 * オフセット変更処理
		 *
		 */
		public void onOffsetsChanged(float xOffset, float yOffset,float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep,
					yOffsetStep, xPixelOffset, yPixelOffset);
			
			debugLog("オフセット変更------");
			
			// The pixel offset is negative or zero when the home screen is scrolled right; the
			// slide-mode background uses it directly to shift its x position.
			mOffset = xPixelOffset;
			mWidth = 0;
			//描画実行
			drawFrame();
			
		}

		/**
		 * 画面サイズ取得
		 * 
		 * @param canvas
		 */
		private void getWh(Canvas canvas) {
			
			debugLog("getWh------");
			
			debugLog("width="+mWidth);
			//  端末の横幅・幅を取得
			if(mWidth==0){
				WindowManager w = (WindowManager) getSystemService(LiveWallService.WINDOW_SERVICE);
				Display d = w.getDefaultDisplay();
				mHeight = d.getHeight();
				mWidth = d.getWidth();
				mScreenOrientation = false;
				if(mHeight<mWidth){
					debugLog("mScreenOrientation = landscape");
					mScreenOrientation = true;
				}
			}
			if(mScreenOrientation==true){
				// In landscape the display height is matched to the design width, for example a
				// height of 1080 gives 1080 / 480 = 2.25.
				scaleNum = mHeight/DEFAULT_IMAGE_SIZE_WIDTH;
			}else{
				// In portrait the display height is matched to the design height, for example 1920
				// / 854 gives about 2.248.
				scaleNum = mHeight/DEFAULT_IMAGE_SIZE_HEIGHT;
			}
			debugLog("/width="+mWidth);
			debugLog("/scaleNum="+scaleNum);
		}

		/**
		 * 画像セット
		 * 
		 */
		public void setImage() {
			debugLog("設定画像のロード＆表示セット処理");

			//画像データ解放
			reSetAllImage();
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 halves memory compared with ARGB_8888 but has no alpha, so it suits the
			// opaque backgrounds; the search images below use default options and keep their
			// transparency.
			options.inPreferredConfig = Bitmap.Config.RGB_565;


			debugLog("ロゴ画像セット---");

			debugLog("横画面時の背景画像セット---");

			
			debugLog("背景セット---");
			// Type values 0, 1 and 2 pick back_01 to back_03, and any other value falls to
			// back_04.
			if( selectSlideType == 0){
				switch (selectBgType) {
				case 0:
					bgBitmap = BitmapFactory.decodeResource(res, R.drawable.back_01, options);
					break;
				case 1:
					bgBitmap = BitmapFactory.decodeResource(res, R.drawable.back_02, options);
					break;
				case 2:
					bgBitmap = BitmapFactory.decodeResource(res, R.drawable.back_03, options);
					break;
				default:
					bgBitmap = BitmapFactory.decodeResource(res, R.drawable.back_04, options);
				}
			}else{
				switch (selectBgType) {
				case 0:
					bgBitmap = BitmapFactory.decodeResource(res, R.drawable.back_01, options);
					break;
				case 1:
					bgBitmap = BitmapFactory.decodeResource(res, R.drawable.back_02, options);
					break;
				case 2:
					bgBitmap = BitmapFactory.decodeResource(res, R.drawable.back_03, options);
					break;
				default:
					bgBitmap = BitmapFactory.decodeResource(res, R.drawable.back_04, options);
				}
			}

			if(selectCharaType==5  ){
				//現在の時で決定
                int timeVal = Integer.parseInt(getSystemTime() ,10);
                setCharaType = timeVal % 4;
                debugLog("*timeVal = " + timeVal+"/" + setCharaType );
			}
			
			setCharaImage();

			// These bitmaps are not scaled at decode; drawFrame and onTouchEvent scale their width
			// and height by scaleNum at use.
			searchBaseDefaultBitmap = BitmapFactory.decodeResource(res, R.drawable.widget_preview);
            searchBasePressBitmap = BitmapFactory.decodeResource(res, R.drawable.search_base_press);
            searchMikeBitmap = BitmapFactory.decodeResource(res, R.drawable.search_mike);
            searchWordBitmap = BitmapFactory.decodeResource(res, R.drawable.search_word);

			debugLog("ロード＆表示セット終了");
			
		}

		/**
		 * キャラ画像セット
		 * 
		 */
		public void setCharaImage() {
		    debugLog("キャラセット---");
		}
		
		/**
		 * キャラ画像セット
		 * 
		 */
		public void autChangeTimeNoGet() {
			
			if(selectCharaType==5){
				// The previous value is kept so the character image is reloaded only when the hour
				// maps to a different index.
				int pre_setCharaType = setCharaType;
				
                int timeVal = Integer.parseInt(getSystemTime() ,10);
                setCharaType = timeVal % 4;
                debugLog("*timeVal = " + timeVal+"/" + setCharaType );
                
				if(pre_setCharaType!=setCharaType){
					setCharaImage();
				}
			}
			
		}

		/**
		 * 画像の取得
		 *
		 */
		public Bitmap getImage(int imgRes) {

			// Decodes the resource at its stored size, then createBitmap applies the scale matrix
			// with filtering and returns a new bitmap; drawFrame(Canvas) calls this for the
			// landscape image on each landscape frame.
			Bitmap img = BitmapFactory.decodeResource(getResources(), imgRes);
			matrix.setScale(scaleNum, scaleNum);
			return Bitmap.createBitmap(img,
					0,
					0,
					img.getWidth(),
					img.getHeight(),
					matrix,
					true);
		}
			
		/**
		 * 描画実行
		 * 
		 */
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			
			try{
				// lockCanvas can return null when the surface is not ready, and then the frame is
				// simply skipped.
				c = holder.lockCanvas();
				if (c != null) {
					c.save();
					drawFrame(c);
					c.restore();
				}
			}finally{
				if (c != null) {
					try{
						holder.unlockCanvasAndPost(c);
					}
					catch(Exception e){
						debugLog("------------------------");
						debugLog("drawFrame:" + e.toString());
						debugLog("------------------------");
					}
				}
			}
		}

		private final Runnable mDrawCube = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};

		/**
		 * 描画メイン処理
		 * 
		 */
		private boolean drawFrame(Canvas canvas) {
			
			debugLog("drawFrame 1------");

//==========================================================================================
			if( debugFlg == false   && AUTH_CONTENTS_ID!=null){
				debugLog("認証開始");
				Context c = getApplicationContext();
				SharedPreferences settings = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
				int iAuthorized = 0;
				// The flag is read before startAuth runs, so the frame that starts authorization
				// is still drawn black, and a later redraw picks up a stored 1.
				iAuthorized = settings.getInt("authorized", 0);
				
                if( iAuthorized == 0 ){
					if(bAuthDid == false){
						startAuth(c);
						bAuthDid = true;
					}
                }
			
                if( iAuthorized == 0 ){
                	
                	debugLog("認証失敗");
                	
					Paint p = new Paint();
					p.setColor(Color.BLACK);
					// An unauthorized wallpaper paints the whole canvas black and draws nothing
					// else.
					canvas.drawRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), p);
					return false;

                }
				                
			}
//==========================================================================================


			mPaint.setColor(Color.WHITE);

			if( mWidth == 0){
				getWh(canvas);
			}
			
			Bitmap bitmap;

			if(mScreenOrientation==true){
				debugLog("drawFrame 2------");
				bitmap = getImage(R.drawable.landscape);
				// Centers the landscape image horizontally, with a negative x when it is wider
				// than the screen, and pins it to the top.
				int x = (mWidth - bitmap.getWidth()) / 2;
				debugLog("mWidth:"+mWidth+" img.width:"+bitmap.getWidth()+" x:"+x);
				debugLog("getWallpaperDesiredMinimumWidth:"+getWallpaperDesiredMinimumWidth());
				canvas.drawBitmap(bitmap, x, 0, null);
                bitmap = null;
			}else{
				debugLog("drawFrame 3------");
                int wallpaperMinimumSize = getWallpaperDesiredMinimumWidth();
				int w, h, x, y;
				if( selectSlideType == 0){
					//背景(固定)
					w = bgBitmap.getWidth();
					h = bgBitmap.getHeight();
					// The background is scaled by height and centered on both axes, for example a
					// 480-pixel-wide image at scale 2.25 becomes 1080 wide.
					w = (int)(w*scaleNum);
					h = (int)(h*scaleNum);
					x = (mWidth-w)/2;
					y = (mHeight-h)/2;
					
					
					Rect dst = new Rect(x,y,x+w,y+h);

	                debugLog("x = " + x + " / y = " + y);
	                debugLog("width = " + mWidth + " / w = " + w);
	                debugLog("mOffset = " + mOffset);
					
					BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bgBitmap);
					bitmapDrawable.setBounds(dst);
					bitmapDrawable.draw(canvas);
					
					bitmapDrawable = null;
					
				}else{
					int w2, h2;
				    //背景
					w = bgBitmap.getWidth();
					h = bgBitmap.getHeight();
					w2 = (int)(w*scaleNum);
					h2 = (int)(h*scaleNum);
					// The preview has no launcher scrolling, so the image is centered instead.
					if (isPreview()) {
                        x = (mWidth-w2)/2;
					}else{
                        // Shifts the background by the launcher offset, for example w2 = 1440,
                        // mWidth = 1080 and mOffset = -540 give (360 * -540) / 1080 = -180.
                        x = (int)(((w2-mWidth)*mOffset/mWidth));
					}
					y = (mHeight-h2)/2;
					
					Rect dst = new Rect(x,y,x+w2,y+h2);

	                debugLog("x = " + x + " / y = " + y);
	                debugLog("width = " + mWidth + " / w = " + w2);
	                debugLog("mOffset = " + mOffset);
					
					BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bgBitmap);
					bitmapDrawable.setBounds(dst);
					bitmapDrawable.draw(canvas);
					
					bitmapDrawable = null;
					
					if(selectCharaType!=0){
						//影画像
						//+と-を入れ替わる為の補正処理   -----------------------------------------------
                        int moveMax = (int)(18*scaleNum);
						// baseScroll is the offset as a fraction of the range between the screen
						// width and the desired wallpaper width.
						int lastPos = mWidth - wallpaperMinimumSize;
						float baseScroll = mOffset / lastPos;
						int y3 = 0;
						if(baseScroll == 0.5){
							y3 = 0;
						}else if(baseScroll > 0.5){
							// Past the midpoint the value goes negative, for example moveMax 18
							// and baseScroll 0.75 give -(18 * 0.25) = -4.5, cast to -4.
							y3 = (int)-(moveMax*(baseScroll-0.5));
						}else{
							// Before the midpoint, baseScroll 0.25 gives 18 - (int)(18 * 0.75) =
							// 18 - 13 = 5.
							y3 = moveMax-(int)(moveMax*(baseScroll+0.5));
						}
					}
				}
	    		
				
				w = searchBaseDefaultBitmap.getWidth();
                h = searchBaseDefaultBitmap.getHeight();
	            w = (int)(w*scaleNum);
	            h = (int)(h*scaleNum);
	            x = (mWidth-w)/2;
	            // The bar is centered horizontally with its top at BUTTON_TOP_Y scaled;
	            // onTouchEvent repeats this geometry, so the two must change together.
	            y = (int)(BUTTON_TOP_Y*scaleNum);
	            Rect dstTxt = new Rect(x, y, x+w, y+h);
	            BitmapDrawable btnDrawable = new BitmapDrawable(getResources(), searchBaseDefaultBitmap);
	            btnDrawable.setBounds(dstTxt);
	            btnDrawable.draw(canvas);
	            btnDrawable = null;
				
			}

			return true;
		}

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {

			// Old values are kept so images are reloaded and redrawn only when a tracked setting
			// actually changes.
			int pre_selectSlideType = selectSlideType;
			int pre_selectBgType = selectBgType;
			int pre_selectCharaType = selectCharaType;
			int pre_selectLogoPos = selectLogoPos;

			if (key.equals("list_slide_key")) {
				//リスト選択項目
				selectSlideType = Integer.parseInt(sharedPreferences.getString(key, "0"));
				debugLog("selectSlideType = "+selectSlideType);

			} else if (key.equals("list_bg_key")) {
				//リスト選択項目_背景
				selectBgType = Integer.parseInt(sharedPreferences.getString(key, "0"));
				debugLog("selectBgType = "+selectBgType);

			} else if (key.equals("list_chara_key")) {
				//リスト選択項目_キャラ
				selectCharaType = Integer.parseInt(sharedPreferences.getString(key, "0"));
				// Unlike getPreferencesStates, any value from 0 to 5 is copied here, including 0
				// and 5.
				if(selectCharaType>=0 && selectCharaType<=5 ){
					setCharaType = selectCharaType;
				}
				debugLog("selectCharaType = "+selectCharaType);

			} else if (key.equals("list_logopos_key")) {
				//リスト選択項目_ロゴ位置
				selectLogoPos = Integer.parseInt(sharedPreferences.getString(key, "0"));
				debugLog("selectLogoPos = "+selectLogoPos);
			}

			if(pre_selectSlideType!=selectSlideType ||
					pre_selectBgType!=selectBgType ||
					pre_selectCharaType!=selectCharaType ||
					pre_selectLogoPos!=selectLogoPos){
				debugLog("画像再セット開始--");
				setImage();
				// setImage already clears mWidth; clearing it again here keeps the redraw on a
				// fresh display size.
				mWidth = 0;
				drawFrame();
			}
			debugLog("キー上書き終了");
			debugLog(key + "の設定を変更しました。");

		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			float tX = event.getX();
			float tY = event.getY();
			
			// Rebuilds the search-bar rectangle from the same formulas used in drawFrame(Canvas),
			// so taps line up with the drawn image.
			float w = searchBaseDefaultBitmap.getWidth()*scaleNum;
	        float h = searchBaseDefaultBitmap.getHeight()*scaleNum;
	        float x = (mWidth-w)/2;
	        float y = (int)(BUTTON_TOP_Y*scaleNum);
	        
	        // The voice zone is a strip 40 design pixels wide at the right end of the bar, for
	        // example 90 pixels at scale 2.25.
	        float mw = (int)(40*scaleNum);
	        float mh = h;
	        float mx = x+w-mw;
	        float my = y;
	        
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            	
            	// The search bar is drawn only in portrait, so a lift in landscape does nothing.
            	if( mScreenOrientation ){
            		break;
            	}
            	
            	// The voice zone is tested first because it lies inside the bar; the comparisons
            	// are strict, so taps exactly on an edge match neither zone.
            	if( mx<tX && tX<(mx+mw) && my<tY && tY<(my+mh) ){
            		startActivityAction("voice");
            	}else if( x<tX && tX<(x+w) && y<tY && tY<(y+h) ){
            		startActivityAction("search");
            	}
            	
                break;
            default:
            	
                break;
            }
		}
		
		
		private void startActivityAction(String action) {
			// The search type ("voice" or "search") and the source value "lwfran" go to the
			// activity as extras, and the new-task flag is needed because the start comes from a
			// service.
			Intent intent = new Intent(getApplicationContext(), BelvevoSearchActivity.class);
			intent.putExtra("SearchType", action);
			intent.putExtra("RefValue", "lwfran");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

	}

}
