/*
 * Offers an app update in a dialog. On confirm, it downloads the package from a fixed server path
 * into beldera/beldera.apk on external storage and then opens that file with the system package
 * installer. A progress dialog covers the download and a toast reports failure. Declining only
 * closes the dialog.
 */
package com.beldera.app.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * 版本更新:提示有新版本,确定后从服务器下载安装包并打开安装
 */
public class UpdateAppManager {
	// 安装包地址
	private static final String APK_URL = Constant.SERVER + "/beldera/upload/beldera.apk";
	/**
	 * This context is used for the dialogs, the toast and the installer launch.
	 */
	private Context context;

	public UpdateAppManager(Context context) {
		this.context = context;
	}

	/**
	 * 弹出更新提示
	 */
	public void checkUpdateInfo() {
		new AlertDialog.Builder(context).setTitle("软件版本更新")
				.setMessage("有新版本发布,快下载吧!")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						downloadApk();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * 下载安装包,完成后打开安装
	 */
	private void downloadApk() {
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("正在下载...");
		pd.show();
		File dir = new File(Environment.getExternalStorageDirectory() + "/beldera/");
		// The directory must exist before the download starts, because the handler writes its
		// target file into it.
		dir.mkdirs();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(APK_URL, new FileAsyncHttpResponseHandler(new File(dir, "beldera.apk")) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				pd.dismiss();
				installApk(file);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				pd.dismiss();
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK is needed when an activity is started from a context that is not an Activity,
		// and the constructor accepts any Context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
