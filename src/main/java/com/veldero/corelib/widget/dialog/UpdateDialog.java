/*
 * An app-update prompt shows release notes and a version. On confirm it downloads an APK, checks
 * it against the running app's package name and signatures, and opens the system installer for it.
 * The layout inflates in onCreate, so setType, setVersion and setCanCancle, which touch views
 * directly, must run after the dialog has been created, for example after show(). Confirming
 * starts download with the string stored by setFilePath. Each DownloadUtil callback posts its work
 * through Global.runInMainThread before touching views or showing messages.
 */
package com.veldero.corelib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldero.corelib.R;
import com.veldero.corelib.util.DownloadUtil;
import com.veldero.corelib.util.Global;
import com.veldero.corelib.util.MessageUtils;
import com.veldero.corelib.util.ThreadUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateDialog extends Dialog {

	private Context mContext;
	/**
	 * Changed only through setCanCancle, where it decides whether the back button and its divider
	 * are shown.
	 */
	private Boolean isCanCancle = true;
	private View viewSplit;
	private TextView tvBack;
	private LinearLayout llOne;
	private LinearLayout llTwo;
	private TextView tvComfirm;
	private TextView tvContent;
	private TextView tvBackground;
	private TextView tvUpdateProgress;
	private TextView tvUpdateVersion;
	private int type = 1;
	private String filePath;
	

	public UpdateDialog(Context context) {
		super(context,R.style.corelib_Dialog_No_Anim);
		this.mContext = context;
		init();
	}

	public UpdateDialog(Context context, int style) {
		super(context,R.style.corelib_Dialog_No_Anim);
		this.mContext = context;
		init();
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Any value other than 1 counts as the second layout: setType(2) and setType(0) both show
	 * llTwo and hide llOne. Both views are null until onCreate has run.
	 */
	public void setType(int type) {
		this.type = type;
		if (type == 1) {
			llOne.setVisibility(View.VISIBLE);
			llTwo.setVisibility(View.GONE);
		} else {
			llOne.setVisibility(View.GONE);
			llTwo.setVisibility(View.VISIBLE);
		}
	}

	public void setVersion(String version){
		// Prefixes a V, so setVersion("2.3") shows V2.3.
		tvUpdateVersion.setText("V" + version);
	}

	/**
	 * Besides showing or hiding the back button and divider, this always resets the confirm label
	 * to a fixed text.
	 */
	public void setCanCancle(Boolean isCan) {
		this.isCanCancle = isCan;
		if (isCanCancle) {
			viewSplit.setVisibility(View.VISIBLE);
			tvBack.setVisibility(View.VISIBLE);
		} else {
			viewSplit.setVisibility(View.GONE);
			tvBack.setVisibility(View.GONE);
		}
		tvComfirm.setText("立即更新");
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(false);
	}
	
	public void setContent(String content) {
		// This setter alone checks for null, so calling it before onCreate simply sets nothing.
		if (tvContent != null) {
			tvContent.setText(content);
		}
	}
	
	private void init() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_dialog);
		initViews();
	}


	private void initViews() {
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvComfirm = (TextView) findViewById(R.id.tv_comfrim);
		tvComfirm.setOnClickListener(clickListener);
		tvBack.setOnClickListener(clickListener);
		tvContent = (TextView) findViewById(R.id.tv_update_content);
		viewSplit = findViewById(R.id.view_split);
		llOne = (LinearLayout) findViewById(R.id.ll_dialog_one);
		llTwo = (LinearLayout) findViewById(R.id.ll_dialog_two);
		tvBackground  = (TextView) findViewById(R.id.tv_background);
		tvUpdateProgress = (TextView) findViewById(R.id.tv_update_progress);
		tvBackground.setOnClickListener(clickListener);
		tvUpdateVersion = (TextView) findViewById(R.id.tv_update_version);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			// The back button and the background view only dismiss; neither reports to the
			// callback.
			if (id == R.id.tv_back) {
				dismiss();
			} else if (id == R.id.tv_comfrim) {
				// The download starts only when a callback is registered, and download is called
				// before comfirm, so the callback runs after the work has been handed to
				// ThreadUtil.
				if (onGnClickListener != null) {
					// 下载并安装apk
					download(filePath);
					onGnClickListener.comfirm(view);
				}
			} else if (id == R.id.tv_background) {
				dismiss();
			}
		}
	};

	/**
	 * 显示dialog的方法
	 */
	@Override
	public void show() {
		// Window attributes are changed after super.show(), giving a full-width, content-high
		// window centred on screen with no decor padding.
		super.show();
		//设置宽度全屏，要设置在show的后面
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.gravity= Gravity.CENTER;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setAttributes(layoutParams);
		
	}

	public void download(final String url) {
		ThreadUtil.executeMore(new Runnable() {
			@Override
			public void run() {
				// The file goes under the external storage root with a fixed name, so every update
				// download targets the same path.
				DownloadUtil.get().download(url, Environment
						.getExternalStorageDirectory().getAbsolutePath(),
						"dpzxcrm.apk", new DownloadUtil.OnDownloadListener() {
							/**
							 * 下载成功
							 */
							@Override
							public void onDownloadSuccess(final File file) {
								Global.runInMainThread(new Runnable() {
									@Override
									public void run() {
										try {
											// The dialog is dismissed before the check and the
											// install, so it closes whether or not the install
											// goes ahead.
											dismiss();
											// A file that fails isSignedLikeThisApp never reaches
											// the installer; the user only sees a message.
											if (!isSignedLikeThisApp(file)) {
												MessageUtils.show(mContext,"安装失败");
												return;
											}
											Intent intent = new Intent(Intent.ACTION_VIEW);
											// From API 24 the file is shared through a
											// FileProvider content URI under the authority
											// packageName + ".fileprovider", and read permission
											// is granted to the installer. Older versions pass a
											// file URI. FLAG_ACTIVITY_NEW_TASK lets startActivity
											// work when mContext is not an Activity. If no
											// provider with that authority is declared,
											// getUriForFile throws, and the catch below reports
											// it.
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

												//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
												String authority = mContext.getPackageName() + ".fileprovider";

												Uri apkUri = FileProvider.getUriForFile(mContext.getApplicationContext(), authority, file);
												intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
											} else {
												//如果SDK版本 < 24，即：Build.VERSION.SDK_INT < Build.VERSION_CODES.N
												intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											}
											mContext.startActivity(intent);
										} catch (Exception e) {
											MessageUtils.show(mContext,"安装失败");
										}
									}
								});
							}

							/**
							 * 下载进行时
							 */
							@Override
							public void onDownloading(final int progress) {
								Global.runInMainThread(new Runnable() {
									@Override
									public void run() {
										// The progress value is shown as given: a report of 42
										// shows the fixed label followed by 42%.
										tvUpdateProgress.setText("下载进度" + progress + "%");
									}
								});
							}

							/**
							 * 下载失败
							 */
							@Override
							public void onDownloadFailed(Exception e) {
								Global.runInMainThread(new Runnable() {
									@Override
									public void run() {
										MessageUtils.show(mContext,"下载失败");
									}
								});
							}
						});
			}
		});
	}

	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = mContext.getPackageManager();
		// The check returns false when the archive cannot be parsed, carries no signatures, or
		// declares a package name different from this app's.
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !mContext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Signatures are compared as sets, so order is ignored but both sides must hold
			// exactly the same ones: {A,B} matches {B,A}, while {A} does not match {A,B}.
			return new HashSet<>(Arrays.asList(installed.signatures))
					.equals(new HashSet<>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Stays null until setOnGnClickListener is called; while it is null the confirm button does
	 * nothing.
	 */
	private OnUpdateCallback onGnClickListener;

	public void setOnGnClickListener(OnUpdateCallback onGnClickListener) {
		this.onGnClickListener = onGnClickListener;
	}

	public interface OnUpdateCallback {
		void comfirm(View v);
	}

}
