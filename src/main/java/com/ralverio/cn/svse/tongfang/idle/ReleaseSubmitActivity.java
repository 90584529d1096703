/*
 * Shows the release_interface_tow layout and nothing else; it reads no extras and starts no tasks.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
import android.os.Bundle;

import com.ralverio.cn.svse.tongfang.R;

public class ReleaseSubmitActivity extends Activity{
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.release_interface_tow);
		}
}
