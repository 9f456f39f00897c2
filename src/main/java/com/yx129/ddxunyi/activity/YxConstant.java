/*
 * Builds the app's folder path on external storage and its image cache subfolder.
 */
package com.yx129.ddxunyi.activity;

import android.os.Environment;

public class YxConstant {

	public static final String BASE_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/ddxunyi/";
	public static final String DEFAULT_BUFF_PATH = BASE_PATH + "Buff/";

}
